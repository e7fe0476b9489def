/*
 * Each code carries a fixed SQL state. DSCommonConnection posts OPTION_VALUE_CHANGED when
 * auto-commit must stay on.
 */
package com.galvitor.drill.support;

/**
 * Warning codes with their SQL states.
 */
public enum WarningCode
{
	INVALID_CONNECTION_STRING_ATTRIBUTE("01S00"),
	OPTION_VALUE_CHANGED("01S02");

	private final String m_sqlState;

	WarningCode(String in_sqlState)
	{
		m_sqlState = in_sqlState;
	}

	public String getSqlState()
	{
		return m_sqlState;
	}
}
