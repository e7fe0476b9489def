/*
 * Every overload ends in the three-argument form. That form formats the text through MessageSource
 * with this builder's component id and always sets DIAG_GENERAL_ERROR, so each result reports SQL
 * state HY000.
 */
package com.galvitor.drill.support.exceptions;

import com.galvitor.drill.support.MessageSource;

/**
 * Builds general errors of one component from its registered messages.
 */
public class ExceptionBuilder
{
	private final int m_componentId;

	public ExceptionBuilder(int in_componentId)
	{
		m_componentId = in_componentId;
	}

	public ErrorException createGeneralException(String in_key)
	{
		// An empty array formats the message with no arguments, so any placeholders in the text
		// get nothing to fill them.
		return createGeneralException(in_key, new String[0], null);
	}

	public ErrorException createGeneralException(String in_key, String in_param)
	{
		// A null parameter is printed as empty text, because MessageSource swaps nulls for "".
		return createGeneralException(in_key, new String[] {in_param}, null);
	}

	public ErrorException createGeneralException(String in_key, String[] in_params)
	{
		return createGeneralException(in_key, in_params, null);
	}

	/**
	 * The cause's message is the message's one parameter.
	 */
	public ErrorException createGeneralException(String in_key, Throwable in_cause)
	{
		// in_cause must not be null, because its message is read before the call. A cause with no
		// message gives an empty parameter.
		return createGeneralException(in_key, new String[] {in_cause.getMessage()}, in_cause);
	}

	public ErrorException createGeneralException(String in_key, String[] in_params, Throwable in_cause)
	{
		ErrorException ex = new ErrorException(DiagState.DIAG_GENERAL_ERROR, m_componentId,
			MessageSource.getMessage(m_componentId, in_key, in_params));
		// initCause runs only when a cause is given. The exception it builds has no cause yet, so
		// the call succeeds.
		if (null != in_cause)
		{
			ex.initCause(in_cause);
		}
		return ex;
	}
}
