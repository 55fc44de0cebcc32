package app.media;

import buffer.SampleBuffer;

import data.DataAllocator;

import util.ArrayUtil;

import source.SampleReader;

import format.FormatHolder;
import format.DecoderInput;
import track.TrackInfo;

/**
	 * Serves the samples of a track, encoded on demand, to a reader.
	 */
	
	public final class SampleQueue implements SampleReader {

		public long pendingSeekUs;
		public final FormatHolder formatHolder;
		public TrackInfo trackData;
		public long[] sampleTimesUs;
		public boolean isLastChunk;
		public final DataAllocator dataAllocator;

		public int readIndex;

		public boolean formatSent;

		/**
		 * @param trackData
		 *			The track whose samples are served.
		 * @param formatHolder
		 *			The format handed out before the first sample.
		 * @param isLastChunk
		 *			If false, the end of the stream is signalled once all samples are read.
		 */
		public SampleQueue(TrackInfo trackData,
			FormatHolder formatHolder,
			boolean isLastChunk) {
			this.formatHolder = formatHolder;
			this.trackData = trackData;

			dataAllocator = new DataAllocator();
			// This value marks "no pending seek"; reset uses it as "no sample read" too.
			pendingSeekUs = -9223372036854775807L;

			sampleTimesUs = trackData.sampleTimesUs;
			// With readIndex 0 and no pending seek, this only stores the track data and flag.
			reset(trackData, isLastChunk);
		}

		/**
		 * Returns the id of the track associated to the samples in this queue.
		 */
		public String getTrackId() {
			return trackData.getId();
		}

		/**
		 * Seeks sample queue to {@code timeUs}, changing what's returned from the next {@link
		 * #read(DecoderInput, SampleBuffer, boolean)} call.
		 *
		 * @param timeUs The seek time in microseconds.
		 */
		public void seekToUs(long timeUs) {
			readIndex = ArrayUtil.binarySearch(sampleTimesUs, timeUs, true, false);
			// A seek past every sample of the last chunk is kept pending so the next reset applies
			// it to the new data.
			pendingSeekUs = isLastChunk && readIndex == sampleTimesUs.length ? timeUs : -9223372036854775807L;
		}

		/**
		 * Reset the queue.
		 *
		 * @param newTrackData The new track data. A pending seek is applied again; otherwise the
		 *			read position is carried over to the matching sample of the new data.
		 * @param isLastChunk If false, the end of the stream is signalled once all samples are read.
		 */
		public void reset(TrackInfo newTrackData, boolean isLastChunk) {
			// Time of the last sample read, if any
			long retainedTimeUs = readIndex  == 0 ? -9223372036854775807L: sampleTimesUs[readIndex - 1];

			this.isLastChunk = isLastChunk;
			this.trackData = newTrackData;
			sampleTimesUs = trackData.sampleTimesUs;

			// A pending seek wins over continuing from the last sample read.
			if (pendingSeekUs != -9223372036854775807L) {
				seekToUs(pendingSeekUs);
			} else if (retainedTimeUs != -9223372036854775807L) {
				// Continue after the last sample read before the reset
				readIndex = ArrayUtil.binarySearch(sampleTimesUs, retainedTimeUs, false, false);
			}
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void checkError() {
		}

		@Override
		public int skip(long timeUs) {
			// Math.max keeps skipping forward only; a target before readIndex skips nothing and
			// returns 0.
			int newReadIndex = Math.max(readIndex, ArrayUtil.binarySearch(sampleTimesUs, timeUs, true, false));
			int skipCount = newReadIndex - readIndex;
			readIndex = newReadIndex;
			return skipCount;
		}

		@Override
		public int read(DecoderInput decoderInput,   SampleBuffer buffer,
			boolean requireFormat) {
			// The format is always handed out before the first sample, and again whenever
			// requireFormat is set.
			if (requireFormat || !formatSent) {
				decoderInput.format = formatHolder;
				formatSent = true;
				return -5; // format read
			}
			if (readIndex == sampleTimesUs.length) {
				// End of stream is flagged only when isLastChunk is false; otherwise -3 is
				// returned and reading can resume after reset adds data.
				if (!isLastChunk) {
					buffer.addFlag(4); // end of stream
					return -4; // buffer read
				} else {
					return -3; // nothing read
				}
			}

			// readIndex advances before encoding, so a sample that encodes to null is still
			// consumed.
			int sampleIndex = readIndex++;

			byte[] sample = dataAllocator.encode(trackData.samples[sampleIndex]);
			if (sample == null) {
				return -3;
			}
			buffer.ensureCapacity(sample.length);
			// Every sample is marked as a key frame.
			buffer.addFlag(1); // key frame
			buffer.data.put(sample);
			buffer.timeUs = sampleTimesUs[sampleIndex];
			return -4;
		}
	}
