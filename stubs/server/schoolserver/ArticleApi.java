// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Endpoints of issue 5 (to be written). */
class ArticleApi {
	static void register(SchoolServer s) {
	}
}
