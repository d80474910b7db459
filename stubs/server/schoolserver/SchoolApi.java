// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 3 (to be written). */
class SchoolApi {
	static void register(SchoolServer s) {
	}
}
