/*
 * Answers JDBC column questions from the ColumnMetadata list a result set read when it was
 * created. The column helper maps indexes from 1 and rejects any index out of range. Catalog,
 * schema and table names come back as empty strings in place of null. The remaining descriptive
 * methods throw the notSupported exception.
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * The columns of a result, numbered from 1.
 */
public class S42ResultSetMetaData implements ResultSetMetaData
{
	/**
	 * The same list the result set holds; when built by S42ResultSet it is never null.
	 */
	private final List<ColumnMetadata> m_columns;

	S42ResultSetMetaData(List<ColumnMetadata> in_columns)
	{
		m_columns = in_columns;
	}

	/**
	 * Maps a JDBC index from 1 to the list entry; 0 or a number above the count throws, so a
	 * result with no columns rejects every index.
	 */
	private ColumnMetadata column(int in_column) throws SQLException
	{
		if (in_column < 1 || in_column > m_columns.size())
		{
			throw new SQLException("Invalid column index " + in_column + ".", "07009");
		}
		return m_columns.get(in_column - 1);
	}

	/**
	 * Example: a column with no schema name reports "" rather than null.
	 */
	private static String orEmpty(String in_value)
	{
		return (null == in_value) ? "" : in_value;
	}

	@Override
	public int getColumnCount() throws SQLException
	{
		// Needs no index check; a result with no columns reports 0.
		return m_columns.size();
	}

	@Override
	public String getColumnName(int in_column) throws SQLException
	{
		return column(in_column).getName();
	}

	@Override
	public String getColumnLabel(int in_column) throws SQLException
	{
		return column(in_column).getLabel();
	}

	@Override
	public int getColumnType(int in_column) throws SQLException
	{
		return column(in_column).getTypeMetadata().getType();
	}

	@Override
	public String getColumnTypeName(int in_column) throws SQLException
	{
		return column(in_column).getTypeMetadata().getTypeName();
	}

	@Override
	public int isNullable(int in_column) throws SQLException
	{
		// Returns the position of the constant in its enum, which matches
		// ResultSetMetaData.columnNoNulls (0), columnNullable (1) and columnNullableUnknown (2)
		// only while the enum lists its constants in that order.
		return column(in_column).getNullable().ordinal();
	}

	@Override
	public int getColumnDisplaySize(int in_column) throws SQLException
	{
		// The stored column length, passed on without adjustment for the column's type.
		return column(in_column).getColumnLength();
	}

	@Override
	public String getCatalogName(int in_column) throws SQLException
	{
		return orEmpty(column(in_column).getCatalogName());
	}

	@Override
	public String getSchemaName(int in_column) throws SQLException
	{
		return orEmpty(column(in_column).getSchemaName());
	}

	@Override
	public String getTableName(int in_column) throws SQLException
	{
		return orEmpty(column(in_column).getTableName());
	}

	/**
	 * These throw the notSupported exception without looking at the index.
	 */
	public boolean isAutoIncrement(int in_a) throws SQLException { throw notSupported(); }
	public boolean isCaseSensitive(int in_a) throws SQLException { throw notSupported(); }
	public boolean isSearchable(int in_a) throws SQLException { throw notSupported(); }
	public boolean isCurrency(int in_a) throws SQLException { throw notSupported(); }
	public boolean isSigned(int in_a) throws SQLException { throw notSupported(); }
	public int getPrecision(int in_a) throws SQLException { throw notSupported(); }
	public int getScale(int in_a) throws SQLException { throw notSupported(); }
	public boolean isReadOnly(int in_a) throws SQLException { throw notSupported(); }
	public boolean isWritable(int in_a) throws SQLException { throw notSupported(); }
	public boolean isDefinitelyWritable(int in_a) throws SQLException { throw notSupported(); }
	public String getColumnClassName(int in_a) throws SQLException { throw notSupported(); }
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
