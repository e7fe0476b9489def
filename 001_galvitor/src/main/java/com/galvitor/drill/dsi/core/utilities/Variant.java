package com.galvitor.drill.dsi.core.utilities;

/**
 * A typed value: type 0 string, 2 char, 3 long, 5 short, 6 int.
 */
public class Variant
{
	private final int m_type;
	private final Object m_value;

	public Variant(int in_type, Object in_value)
	{
		m_type = in_type;
		m_value = in_value;
	}

	public int getType()
	{
		return m_type;
	}

	public String getString()
	{
		return String.valueOf(m_value);
	}
}
