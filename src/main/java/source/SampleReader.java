/*
 * The contract for reading samples: readiness, error checks, skipping to a time, and reading into
 * a buffer.
 */
package source;

import buffer.SampleBuffer;
import format.DecoderInput;

/**
 * A source of samples: -5 format read, -4 buffer read, -3 nothing read.
 */
public interface SampleReader {

	boolean isReady();

	void checkError();

	int skip(long timeUs);

	int read(DecoderInput decoderInput, SampleBuffer buffer, boolean requireFormat);
}
