/*
 * Narrows the general object encoder to byte-array input and output, failing with
 * EncoderException.
 */
package com.galvitor.drill.commons.codec;

public interface BinaryEncoder extends Encoder
{

	public abstract byte[] encode(byte[] pSource) throws EncoderException;

}
