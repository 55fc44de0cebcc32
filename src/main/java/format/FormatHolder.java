/*
 * Holds one immutable MIME type for a track, such as "text/plain".
 */
package format;

/**
 * The format of a track's samples, handed to the reader before the first sample.
 */
public final class FormatHolder {

	public final String mimeType;

	public FormatHolder(String mimeType) {
		this.mimeType = mimeType;
	}
}
