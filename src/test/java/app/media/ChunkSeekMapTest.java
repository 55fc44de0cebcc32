/*
 * Checks ChunkSeekMap over a three-chunk table with a 1 s offset: byte offsets, shifted chunk
 * times, seek points, and the lookup from time to chunk.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import chunk.ChunkTable;
import org.junit.Test;
import track.SeekPoint;

public class ChunkSeekMapTest {

	private final ChunkTable table = new ChunkTable(new int[] {100, 200, 300}, new long[] {0, 100, 300},
			new long[] {1000, 2000, 3000}, new long[] {5_000_000, 6_000_000, 7_000_000});
	/**
	 * The 1_000_000 us offset is taken off stored times, so chunk 0's 5 s becomes 4 s.
	 */
	private final SeekMap map = new ChunkSeekMap(table, 1_000_000);

	@Test
	public void givesOffsetsShiftedTimesAndSeekPoints() {
		assertEquals(2000, map.getChunkOffset(1, 0));
		assertEquals(4_000_000, map.getChunkTimeUs(0));
		assertEquals(3, map.getChunkSize(0));

		// a seek point is looked up by time (shifted back like getChunkTimeUs): 6.5 s lies in chunk 2, 5 s starts chunk 1
		SeekPoint point = map.getSeekPoint(6_500_000);
		assertEquals(300, point.start);
		assertEquals(300, point.length);
		point = map.getSeekPoint(5_000_000);
		assertEquals(100, point.start);
		assertEquals(200, point.length);
	}

	@Test
	public void findsTheChunkForAPositionWithTheOffsetAddedBack() {
		// With 1 s added back, 5.5 s becomes 6.5 s, which is in chunk 1. 9 s becomes 10 s, past
		// the end, so the result stays at the last chunk, 2. 0 gives chunk 0.
		assertEquals(1, map.getChunkIndex(5_500_000, 0));
		assertEquals(0, map.getChunkIndex(0, 0));
		assertEquals(2, map.getChunkIndex(9_000_000, 0));
	}
}
