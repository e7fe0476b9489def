/*
 * Reports the parameter count fixed at construction and nothing else about the parameters; each
 * per-parameter query and both wrapper methods throw the exception from
 * S42Connection.notSupported().
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * The parameters of a prepared statement; only their number is known.
 */
public class S42ParameterMetaData implements ParameterMetaData
{
	/**
	 * Set once by the package-private constructor, which S42PreparedStatement calls with its
	 * executor's getNumParams(), and returned unchanged.
	 */
	private final int m_count;

	S42ParameterMetaData(int in_count)
	{
		m_count = in_count;
	}

	@Override
	public int getParameterCount() throws SQLException
	{
		return m_count;
	}

	/**
	 * Index arguments are not checked; every index, valid or not, gets the same exception.
	 */
	public int isNullable(int in_a) throws SQLException { throw notSupported(); }
	public boolean isSigned(int in_a) throws SQLException { throw notSupported(); }
	public int getPrecision(int in_a) throws SQLException { throw notSupported(); }
	public int getScale(int in_a) throws SQLException { throw notSupported(); }
	public int getParameterType(int in_a) throws SQLException { throw notSupported(); }
	public String getParameterTypeName(int in_a) throws SQLException { throw notSupported(); }
	public String getParameterClassName(int in_a) throws SQLException { throw notSupported(); }
	public int getParameterMode(int in_a) throws SQLException { throw notSupported(); }
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
