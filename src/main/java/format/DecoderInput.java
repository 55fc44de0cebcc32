/*
 * A mutable slot that a read fills with the track's format when it returns -5.
 */
package format;

/**
 * Receives the format that a read hands out.
 */
public final class DecoderInput {

	public FormatHolder format;
}
