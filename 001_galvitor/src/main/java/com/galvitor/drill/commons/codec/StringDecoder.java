/*
 * Narrows the general object decoder to strings, failing with DecoderException.
 */
package com.galvitor.drill.commons.codec;

public interface StringDecoder extends Decoder
{

	public abstract String decode(String pSource) throws DecoderException;

}
