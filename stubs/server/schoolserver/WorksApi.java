// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 11 (to be written). */
class WorksApi {
	static void register(SchoolServer s) {
	}
}
