/*
 * Holds the description of one result column. Only the type is fixed at construction. Every other
 * attribute is set afterwards, and until then the strings read null, the length reads 0 and
 * nullability reads UNKNOWN.
 */
package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * Describes one result column.
 */
public class ColumnMetadata
{
	/**
	 * Final and taken as given, so every column needs its TypeMetadata when it is built.
	 */
	private final TypeMetadata m_typeMetadata;
	private String m_catalogName;
	private String m_schemaName;
	private String m_tableName;
	private String m_name;
	private String m_label;
	/**
	 * Stays 0 when no setter is called; nothing here checks that the length is positive.
	 */
	private int m_columnLength;
	/**
	 * UNKNOWN has ordinal 2, which is the JDBC value for unknown nullability.
	 */
	private Nullable m_nullable = Nullable.UNKNOWN;

	public ColumnMetadata(TypeMetadata in_typeMetadata)
	{
		m_typeMetadata = in_typeMetadata;
	}

	public TypeMetadata getTypeMetadata()
	{
		return m_typeMetadata;
	}

	public String getCatalogName()
	{
		return m_catalogName;
	}

	public void setCatalogName(String in_catalogName)
	{
		m_catalogName = in_catalogName;
	}

	public String getSchemaName()
	{
		return m_schemaName;
	}

	public void setSchemaName(String in_schemaName)
	{
		m_schemaName = in_schemaName;
	}

	public String getTableName()
	{
		return m_tableName;
	}

	public void setTableName(String in_tableName)
	{
		m_tableName = in_tableName;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String in_name)
	{
		m_name = in_name;
	}

	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String in_label)
	{
		m_label = in_label;
	}

	public int getColumnLength()
	{
		return m_columnLength;
	}

	public void setColumnLength(int in_columnLength)
	{
		m_columnLength = in_columnLength;
	}

	public Nullable getNullable()
	{
		return m_nullable;
	}

	public void setNullable(Nullable in_nullable)
	{
		m_nullable = in_nullable;
	}
}
