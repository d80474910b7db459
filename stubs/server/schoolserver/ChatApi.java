// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 8 (to be written). */
class ChatApi {
	static void register(SchoolServer s) {
	}
}
