// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** One endpoint: returns the reply's {@code data} (put in the envelope), or a {@link Raw} reply; may throw {@link ApiError}. */
@FunctionalInterface
public interface Handler {
	Object handle(Req req) throws Exception;
}
