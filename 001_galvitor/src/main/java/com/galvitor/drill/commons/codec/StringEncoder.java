/*
 * Narrows the general object encoder to strings, failing with EncoderException.
 */
package com.galvitor.drill.commons.codec;

public interface StringEncoder extends Encoder
{

	public abstract String encode(String pSource) throws EncoderException;

}
