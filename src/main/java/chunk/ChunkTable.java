/*
 * Parallel arrays indexed by chunk; chunkTimesUs must be ascending for findChunk's binary search.
 */
package chunk;

import java.util.Arrays;

/**
 * The chunks of a stream: their byte positions and lengths, offsets and start times.
 */
public final class ChunkTable {

	public final int size;
	public final int[] lengths;
	public final long[] positions;
	public final long[] chunkOffsets;
	public final long[] chunkTimesUs;

	public ChunkTable(int[] lengths, long[] positions, long[] chunkOffsets, long[] chunkTimesUs) {
		this.size = lengths.length;
		this.lengths = lengths;
		this.positions = positions;
		this.chunkOffsets = chunkOffsets;
		this.chunkTimesUs = chunkTimesUs;
	}

	/** Returns the index of the chunk that holds {@code timeUs}: the last one starting at or before it, or 0. */
	public int findChunk(long timeUs) {
		int index = Arrays.binarySearch(chunkTimesUs, timeUs);
		if (index < 0) {
			// A miss returns -(insertion point) - 1, so this yields insertion point - 1. With
			// times {0, 1000, 2000}, 1500 has insertion point 2 and gives chunk 1; a time before
			// the first chunk gives -1, which the max lifts to 0.
			index = -index - 2;
		}
		return Math.max(0, index);
	}
}
