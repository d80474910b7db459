// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 10 (to be written). */
class TaskApi {
	static void register(SchoolServer s) {
	}
}
