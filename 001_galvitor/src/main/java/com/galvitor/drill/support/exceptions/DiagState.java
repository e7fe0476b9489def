/*
 * ErrorException stores one of these states and returns its SQL state. Cancellation uses HY008,
 * and the other exception classes here use HY000.
 */
package com.galvitor.drill.support.exceptions;

/**
 * Diagnostic states with their SQL states.
 */
public enum DiagState
{
	DIAG_CONN_DOES_NOT_EXIST("08003"),
	DIAG_COMM_LINK_FAILURE("08S01"),
	DIAG_GENERAL_ERROR("HY000"),
	DIAG_OPER_CANCELED("HY008");

	private final String m_sqlState;

	DiagState(String in_sqlState)
	{
		m_sqlState = in_sqlState;
	}

	public String getSqlState()
	{
		return m_sqlState;
	}
}
