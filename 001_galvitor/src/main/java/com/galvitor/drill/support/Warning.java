package com.galvitor.drill.support;

/**
 * A warning whose text is read from the messages registered for its component.
 */
public class Warning
{
	private final WarningCode m_code;
	private final String m_message;

	public Warning(WarningCode in_code, int in_componentId, String in_key, String[] in_params)
	{
		m_code = in_code;
		m_message = MessageSource.getMessage(in_componentId, in_key, in_params);
	}

	public WarningCode getCode()
	{
		return m_code;
	}

	public String getMessage()
	{
		return m_message;
	}
}
