package com.galvitor.drill.exceptions;

import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.SQLException;

/**
 * Turns the driver's exceptions into the SQLException that java.sql callers receive.
 */
public final class ExceptionConverter
{
	private static final ExceptionConverter s_instance = new ExceptionConverter();

	private ExceptionConverter()
	{
	}

	public static ExceptionConverter getInstance()
	{
		return s_instance;
	}

	/**
	 * An SQLException as it is; otherwise one with the exception's message, its SQL state (HY000
	 * unless it is an ErrorException) and the exception as its cause.
	 */
	public SQLException toSQLException(Exception in_exception, IWarningListener in_warningListener,
		ILogger in_logger)
	{
		LogUtilities.logFunctionEntrance(in_logger, in_exception);
		if (in_exception instanceof SQLException)
		{
			return (SQLException) in_exception;
		}
		String state = (in_exception instanceof ErrorException) ? ((ErrorException) in_exception).getSQLState()
			: "HY000";
		return new SQLException(in_exception.getMessage(), state, in_exception);
	}
}
