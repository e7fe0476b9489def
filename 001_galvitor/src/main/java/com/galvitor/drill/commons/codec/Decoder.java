/*
 * Base decoding contract that turns one object into another or throws DecoderException.
 */
package com.galvitor.drill.commons.codec;

public interface Decoder
{

	public abstract Object decode(Object pSource) throws DecoderException;

}
