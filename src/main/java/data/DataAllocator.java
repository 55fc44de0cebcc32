/*
 * Turns a sample string into UTF-8 bytes; a null sample stays null.
 */
package data;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a track's samples into the bytes a reader receives.
 */
public final class DataAllocator {

	/** Returns the sample's UTF-8 bytes, or null for a missing sample. */
	public byte[] encode(String sample) {
		return sample == null ? null : sample.getBytes(StandardCharsets.UTF_8);
	}
}
