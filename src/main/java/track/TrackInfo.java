/*
 * Parallel arrays: samples[i] is shown at sampleTimesUs[i], so both arrays need the same length.
 * The arrays are kept exactly as passed in.
 */
package track;

/**
 * A track's samples with their presentation times, in time order.
 */
public final class TrackInfo {

	public final long[] sampleTimesUs;
	public final String[] samples;
	private final String id;

	public TrackInfo(String id, long[] sampleTimesUs, String[] samples) {
		this.id = id;
		this.sampleTimesUs = sampleTimesUs;
		this.samples = samples;
	}

	public String getId() {
		return id;
	}
}
