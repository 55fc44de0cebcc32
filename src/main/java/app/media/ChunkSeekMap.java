package app.media;

import chunk.ChunkTable;

import track.SeekPoint;

/**
 * {@link SeekMap} backed by a {@link ChunkTable}, with times shifted by a fixed offset.
 */
public final class ChunkSeekMap implements SeekMap {

  public final ChunkTable chunkTable;
  public final long timeOffsetUs;

  public ChunkSeekMap(ChunkTable chunkTable,long timeOffsetUs) {
    this.chunkTable = chunkTable;
    this.timeOffsetUs = timeOffsetUs;
  }


  @Override
  public long getChunkOffset(long chunkIndex, long chunkSizeBytes) {
    // The index is cast to int and must lie within chunkOffsets; the second argument is unused.
    return chunkTable.chunkOffsets[(int)chunkIndex];
  }

  @Override
  public long getChunkTimeUs(long chunkIndex) {
    // Table times are shifted back by timeOffsetUs: a table time of 5000000 with offset 1000000
    // gives 4000000.
    return chunkTable.chunkTimesUs[(int) chunkIndex] - timeOffsetUs;
  }
  
  @Override
  public SeekPoint getSeekPoint(long timeUs)
  {
// The time is searched in the table, with the offset added back as in getChunkIndex.
int index = chunkTable.findChunk(timeUs + timeOffsetUs);
    return new SeekPoint(null,
    chunkTable.positions[index],
    chunkTable.lengths[index]);
  }

  @Override
  public int getChunkSize(long chunkIndex)
  {
    // The table's size is returned whatever index is given.
    return chunkTable.size;
  }
  @Override
  public long getStartPositionUs()
  {
    return 0;
  }

  @Override
  public long getChunkIndex(long timeUs, long inputPosition)
  {
    // The offset is added back before the lookup, the reverse of getChunkTimeUs.
    return chunkTable.findChunk(timeUs + timeOffsetUs);
  }

  @Override
  public boolean isSeekable()
  {
    return true;
  }

  
  
}
