package com.galvitor.drill.support.exceptions;

/**
 * A driver error with its diagnostic state and the id of the component that raised it.
 */
public class ErrorException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final DiagState m_state;
	private final int m_componentId;

	public ErrorException(DiagState in_state, int in_componentId, String in_message)
	{
		super(in_message);
		m_state = in_state;
		m_componentId = in_componentId;
	}

	public String getSQLState()
	{
		return m_state.getSqlState();
	}

	public int getComponentId()
	{
		return m_componentId;
	}
}
