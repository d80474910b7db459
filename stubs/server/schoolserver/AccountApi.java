// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 4 (to be written). */
class AccountApi {
	static void register(SchoolServer s) {
	}
}
