package app.media;

import track.SeekPoint;

/**
 * Lookup of chunk data by chunk index or by time.
 */
public interface SeekMap {

  /**
   * Returns the chunk's offset; ChunkSeekMap ignores the second argument.
   */
  long getChunkOffset(long chunkIndex,long time);

  int getChunkSize(long chunkIndex);

  long getChunkTimeUs(long chunkIndex);

  long getTimeUsForPosition(long p1, long p2);

  boolean isSeekable();
  
  SeekPoint getSeekPoint(long p1);
 long getStartPositionUs();
  
}
