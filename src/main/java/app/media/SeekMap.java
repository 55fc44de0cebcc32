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

  long getChunkIndex(long timeUs, long inputPosition);

  boolean isSeekable();
  
  SeekPoint getSeekPoint(long timeUs);
 long getStartPositionUs();
  
}
