// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

/** A file part of a multipart/form-data request. */
public class Part {
	public final String name;
	public final String filename;
	public final byte[] bytes;

	public Part(String name, String filename, byte[] bytes) {
		this.name = name;
		this.filename = filename;
		this.bytes = bytes;
	}
}
