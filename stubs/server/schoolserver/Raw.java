// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.nio.charset.StandardCharsets;

/** A reply sent as it is, not in the envelope: an HTML page, raw JSON, a file. */
public class Raw {
	public final int status;
	public final String type;
	public final byte[] body;

	public Raw(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public Raw(String type, byte[] body) {
		this(200, type, body);
	}

	/** Text in UTF-8, e.g. new Raw("text/html", page). */
	public Raw(String type, String text) {
		this(200, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Raw json(int status, Object value) {
		return new Raw(status, "application/json;charset=UTF-8", SchoolServer.toJson(value).getBytes(StandardCharsets.UTF_8));
	}
}
