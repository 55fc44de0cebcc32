/*
 * Checks what SampleQueue's reads return. The format comes first, then one sample per read with
 * its time and flags. At the end comes either an end-of-stream buffer or, when the queue is built
 * with true, nothing until reset adds samples. It also checks that seeks and skips move the read
 * position.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import buffer.SampleBuffer;
import format.DecoderInput;
import format.FormatHolder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import track.TrackInfo;

public class SampleQueueTest {

	private final FormatHolder format = new FormatHolder("text/plain");

	private static TrackInfo track(long... timesUs) {
		String[] samples = new String[timesUs.length];
		for (int i = 0; i < samples.length; i++) {
			// Each sample's text is "s" plus its time, so the bytes of a read name the sample.
			samples[i] = "s" + timesUs[i];
		}
		return new TrackInfo("track", timesUs, samples);
	}

	private static String readSample(SampleQueue queue, SampleBuffer buffer) {
		assertEquals(-4, queue.read(new DecoderInput(), buffer, false));
		// Only the bytes up to the buffer's position belong to the sample.
		return new String(buffer.data.array(), 0, buffer.data.position(), StandardCharsets.UTF_8);
	}

	@Test
	public void handsOutFormatThenSamplesThenEndOfStream() {
		SampleQueue queue = new SampleQueue(track(10, 20), format, false);
		DecoderInput input = new DecoderInput();
		assertEquals(-5, queue.read(input, new SampleBuffer(), false));
		assertSame(format, input.format);

		SampleBuffer first = new SampleBuffer();
		assertEquals("s10", readSample(queue, first));
		assertEquals(10, first.timeUs);
		assertEquals(1, first.flags);
		assertEquals("s20", readSample(queue, new SampleBuffer()));

		SampleBuffer end = new SampleBuffer();
		assertEquals(-4, queue.read(input, end, false));
		assertEquals(4, end.flags);
		// Even after the end is read, asking for the format still gets it.
		assertEquals(-5, queue.read(input, end, true));
	}

	@Test
	public void lastChunkReadsNothingAtItsEndAndResumesAfterReset() {
		SampleQueue queue = new SampleQueue(track(10), format, true);
		queue.read(new DecoderInput(), new SampleBuffer(), false);
		readSample(queue, new SampleBuffer());
		assertEquals(-3, queue.read(new DecoderInput(), new SampleBuffer(), false));

		queue.reset(track(10, 30), true);
		// Reset keeps the read position, so s10 is not given again and s30 comes next.
		assertEquals("s30", readSample(queue, new SampleBuffer()));
	}

	@Test
	public void seekSkipAndPendingSeekMoveTheReadPosition() {
		SampleQueue queue = new SampleQueue(track(10, 20, 30, 40), format, true);
		queue.read(new DecoderInput(), new SampleBuffer(), false);
		queue.seekToUs(20);
		assertEquals("s20", readSample(queue, new SampleBuffer()));
		// After s20, skipping to 35 passes s30; a time already behind skips none, so s40 comes
		// next.
		assertEquals(1, queue.skip(35));
		assertEquals(0, queue.skip(5));
		assertEquals("s40", readSample(queue, new SampleBuffer()));

		queue.seekToUs(50);
		// 50 lies past the loaded samples, so it is held as pending until reset brings a sample at
		// 50.
		assertEquals(50, queue.pendingSeekUs);
		queue.reset(track(40, 50, 60), true);
		assertEquals("s50", readSample(queue, new SampleBuffer()));
	}
}
