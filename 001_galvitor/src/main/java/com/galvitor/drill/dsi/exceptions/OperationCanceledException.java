package com.galvitor.drill.dsi.exceptions;

import com.galvitor.drill.support.MessageSource;
import com.galvitor.drill.support.exceptions.DiagState;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Raised when an operation was cancelled; its text is the message of the key.
 */
public class OperationCanceledException extends ErrorException
{
	private static final long serialVersionUID = 1L;

	public OperationCanceledException(int in_componentId, String in_key)
	{
		super(DiagState.DIAG_OPER_CANCELED, in_componentId, MessageSource.getMessage(in_componentId, in_key, null));
	}
}
