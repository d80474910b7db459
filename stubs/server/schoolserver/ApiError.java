// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** Thrown by a handler to reply {"code":code,"msg":msg} instead of the success envelope. */
public class ApiError extends RuntimeException {
	public final String code;

	public ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
