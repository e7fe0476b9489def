/*
 * Narrows the general object decoder to byte-array input and output, failing with
 * DecoderException.
 */
package com.galvitor.drill.commons.codec;

public interface BinaryDecoder extends Decoder
{

	public abstract byte[] decode(byte[] pSource) throws DecoderException;

}
