/*
 * A reused holder: flags accumulate by bitwise OR, and data grows only through ensureCapacity.
 */
package buffer;

import java.nio.ByteBuffer;

/**
 * Holds one sample read from a queue: its data, time and flags (1 key frame, 4 end of stream).
 */
public final class SampleBuffer {

	public ByteBuffer data;
	public long timeUs;
	public int flags;

	public void addFlag(int flag) {
		flags |= flag;
	}

	/** Makes room for {@code length} more bytes, keeping what is already written. */
	public void ensureCapacity(int length) {
		// For example, position 10 and length 6 need 16 bytes. A capacity of 16 or more returns at
		// once; otherwise a new 16-byte buffer receives the 10 written bytes and stays at position
		// 10.
		int needed = (data == null ? 0 : data.position()) + length;
		if (data != null && data.capacity() >= needed) {
			return;
		}
		ByteBuffer larger = ByteBuffer.allocate(needed);
		if (data != null) {
			data.flip();
			larger.put(data);
		}
		data = larger;
	}
}
