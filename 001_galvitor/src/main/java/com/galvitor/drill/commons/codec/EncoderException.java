/*
 * Checked exception carrying only a message, thrown by the encode methods.
 */
package com.galvitor.drill.commons.codec;

public class EncoderException extends Exception
{
	public EncoderException(String pMessage)
	{
		super(pMessage);
	}
}
