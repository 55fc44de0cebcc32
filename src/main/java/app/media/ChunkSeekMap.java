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
    int longTime = (int) chunkIndex;
    // Table times are shifted back by timeOffsetUs: a table time of 5000000 with offset 1000000
    // gives 4000000.
    return chunkTable.chunkTimesUs[longTime] - timeOffsetUs;
  }
  
  @Override
  public SeekPoint getSeekPoint(long timeUs)
  {
// The time is searched in the table, with the offset added back as in getTimeUsForPosition.
int longTime = chunkTable.findChunk(timeUs + timeOffsetUs);
    SeekPoint point= new SeekPoint(null,
    chunkTable.positions[longTime],
    chunkTable.lengths[longTime]);
    return point;
  }

  @Override
  public int getChunkSize(long points)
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
  public long getTimeUsForPosition(long position, long inputPosition)
  {
    // The offset is added back before the lookup, the reverse of getChunkTimeUs.
    long match = chunkTable.findChunk(position + timeOffsetUs);
    return match;  }

  @Override
  public boolean isSeekable()
  {
    return true;
  }

  
  
}
