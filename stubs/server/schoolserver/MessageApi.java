// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 9 (to be written). */
class MessageApi {
	static void register(SchoolServer s) {
	}
}
