// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 7 (to be written). */
class PostApi {
	static void register(SchoolServer s) {
	}
}
