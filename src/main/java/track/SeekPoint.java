/*
 * An immutable value for a seek. For a chunk, start is its byte offset and length is its size in
 * bytes.
 */
package track;

/**
 * A byte range of a chunk: its reference (null for the stream itself), start offset and length.
 */
public final class SeekPoint {

	public final String reference;
	public final long start;
	public final long length;

	public SeekPoint(String reference, long start, long length) {
		this.reference = reference;
		this.start = start;
		this.length = length;
	}
}
