/*
 * Base encoding contract that turns one object into another or throws EncoderException.
 */
package com.galvitor.drill.commons.codec;

public interface Encoder
{
	public abstract Object encode(Object pSource) throws EncoderException;

}
