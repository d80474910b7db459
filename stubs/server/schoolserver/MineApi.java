// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 6 (to be written). */
class MineApi {
	static void register(SchoolServer s) {
	}
}
