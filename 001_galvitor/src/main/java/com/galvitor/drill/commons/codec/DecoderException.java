/*
 * Checked exception carrying only a message, thrown by the decode methods.
 */
package com.galvitor.drill.commons.codec;

public class DecoderException extends Exception
{

	public DecoderException(String pMessage)
	{
		super(pMessage);
	}
}
