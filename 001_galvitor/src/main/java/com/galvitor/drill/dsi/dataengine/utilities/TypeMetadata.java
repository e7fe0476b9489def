/*
 * Pairs a fixed java.sql.Types code with a type name. Instances come only from createTypeMetadata,
 * because the constructor is private. The name stays null until it is set.
 */
package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * The java.sql.Types code and type name of a column.
 */
public class TypeMetadata
{
	private final short m_type;
	private String m_typeName;

	private TypeMetadata(short in_type)
	{
		m_type = in_type;
	}

	public static TypeMetadata createTypeMetadata(short in_type)
	{
		return new TypeMetadata(in_type);
	}

	public short getType()
	{
		return m_type;
	}

	public String getTypeName()
	{
		return m_typeName;
	}

	public void setTypeName(String in_typeName)
	{
		m_typeName = in_typeName;
	}
}
