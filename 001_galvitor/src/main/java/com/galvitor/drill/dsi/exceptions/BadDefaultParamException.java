package com.galvitor.drill.dsi.exceptions;

import com.galvitor.drill.support.exceptions.DiagState;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Raised by the data-store interface layer; a general error.
 */
public class BadDefaultParamException extends ErrorException
{
	private static final long serialVersionUID = 1L;

	public BadDefaultParamException(int in_componentId, String in_message)
	{
		super(DiagState.DIAG_GENERAL_ERROR, in_componentId, in_message);
	}
}
