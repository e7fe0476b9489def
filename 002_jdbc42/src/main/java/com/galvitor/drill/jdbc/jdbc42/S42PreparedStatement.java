/*
 * Prepares its SQL text once with the data engine when constructed, keeps the resulting executor
 * and runs it through the S42Statement base class on each execute call. Before any execution, the
 * executor already supplies the result columns and the parameter count that getMetaData and
 * getParameterMetaData report. executeUpdate and every parameter setter throw the exception from
 * S42Connection.notSupported(), so statements run as prepared, with nothing bound.
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import com.galvitor.drill.drill.core.DRJDBCCoreUtils;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.support.LogUtilities;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

/**
 * A statement prepared once, without parameters; a query's result metadata is known before execute.
 */
public class S42PreparedStatement extends S42Statement implements PreparedStatement
{
	/**
	 * Kept so that execute() can ask DRJDBCCoreUtils whether the text yields a row count rather
	 * than a result set.
	 */
	private final String m_sql;

	/**
	 * Preparation happens inside the constructor. A statement the engine rejects therefore fails
	 * with the connection's SQLException when it is prepared, and no object is handed out.
	 */
	S42PreparedStatement(S42Connection in_connection, String in_sql) throws SQLException
	{
		super(in_connection);
		LogUtilities.logFunctionEntrance(m_logger, in_sql);
		m_sql = in_sql;
		try
		{
			// m_executor is inherited from S42Statement, and executeCurrent and the two metadata
			// methods below work from it.
			m_executor = m_dataEngine.prepare(in_sql);
		}
		catch (Exception e)
		{
			throw in_connection.toSQLException(e);
		}
	}

	@Override
	public ResultSet executeQuery() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Each run calls reset() first and then executeCurrent. executeQuery passes true whatever
		// the SQL is and returns getResultSet().
		reset();
		executeCurrent(true);
		return getResultSet();
	}

	@Override
	public boolean execute() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		reset();
		// Passes true unless the helper judges the SQL to be a row-count statement, and returns
		// executeCurrent's boolean unchanged.
		return executeCurrent(!DRJDBCCoreUtils.isRowCountResultHelper(m_sql));
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Works before any execute, because the columns are read from the first result of the
		// prepared executor.
		checkOpen();
		try
		{
			// A row-count statement is not run before execute, so its columns are not known yet.
			List<ColumnMetadata> columns = m_executor.getResults().getResultItr().next().getResult().getSelectColumns();
			// A null column list is returned as null, which JDBC permits when columns are unknown;
			// any other list is wrapped in S42ResultSetMetaData.
			return (null == columns) ? null : new S42ResultSetMetaData(columns);
		}
		catch (Exception e)
		{
			// Any exception along the executor chain becomes the connection's SQLException.
			throw m_connection.toSQLException(e);
		}
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		checkOpen();
		try
		{
			// The count is reported even though every setter below throws, so parameter markers
			// can be counted but not bound.
			return new S42ParameterMetaData(m_executor.getNumParams());
		}
		catch (Exception e)
		{
			throw m_connection.toSQLException(e);
		}
	}

	/**
	 * Only executeQuery and execute run the statement; executeUpdate, and addBatch below, throw.
	 */
	public int executeUpdate() throws SQLException { throw notSupported(); }
	/**
	 * None of the setters store a value, and clearParameters also throws; each call fails whatever
	 * the index, value or type.
	 */
	public void setNull(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public void setBoolean(int in_a, boolean in_b) throws SQLException { throw notSupported(); }
	public void setByte(int in_a, byte in_b) throws SQLException { throw notSupported(); }
	public void setShort(int in_a, short in_b) throws SQLException { throw notSupported(); }
	public void setInt(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public void setLong(int in_a, long in_b) throws SQLException { throw notSupported(); }
	public void setFloat(int in_a, float in_b) throws SQLException { throw notSupported(); }
	public void setDouble(int in_a, double in_b) throws SQLException { throw notSupported(); }
	public void setBigDecimal(int in_a, BigDecimal in_b) throws SQLException { throw notSupported(); }
	public void setString(int in_a, String in_b) throws SQLException { throw notSupported(); }
	public void setBytes(int in_a, byte[] in_b) throws SQLException { throw notSupported(); }
	public void setDate(int in_a, Date in_b) throws SQLException { throw notSupported(); }
	public void setTime(int in_a, Time in_b) throws SQLException { throw notSupported(); }
	public void setTimestamp(int in_a, Timestamp in_b) throws SQLException { throw notSupported(); }
	public void setAsciiStream(int in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void setUnicodeStream(int in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void setBinaryStream(int in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void clearParameters() throws SQLException { throw notSupported(); }
	public void setObject(int in_a, Object in_b, int in_c) throws SQLException { throw notSupported(); }
	public void setObject(int in_a, Object in_b) throws SQLException { throw notSupported(); }
	public void addBatch() throws SQLException { throw notSupported(); }
	public void setCharacterStream(int in_a, Reader in_b, int in_c) throws SQLException { throw notSupported(); }
	public void setRef(int in_a, Ref in_b) throws SQLException { throw notSupported(); }
	public void setBlob(int in_a, Blob in_b) throws SQLException { throw notSupported(); }
	public void setClob(int in_a, Clob in_b) throws SQLException { throw notSupported(); }
	public void setArray(int in_a, Array in_b) throws SQLException { throw notSupported(); }
	public void setDate(int in_a, Date in_b, Calendar in_c) throws SQLException { throw notSupported(); }
	public void setTime(int in_a, Time in_b, Calendar in_c) throws SQLException { throw notSupported(); }
	public void setTimestamp(int in_a, Timestamp in_b, Calendar in_c) throws SQLException { throw notSupported(); }
	public void setNull(int in_a, int in_b, String in_c) throws SQLException { throw notSupported(); }
	public void setURL(int in_a, URL in_b) throws SQLException { throw notSupported(); }
	public void setRowId(int in_a, RowId in_b) throws SQLException { throw notSupported(); }
	public void setNString(int in_a, String in_b) throws SQLException { throw notSupported(); }
	public void setNCharacterStream(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setNClob(int in_a, NClob in_b) throws SQLException { throw notSupported(); }
	public void setClob(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setBlob(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setNClob(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setSQLXML(int in_a, SQLXML in_b) throws SQLException { throw notSupported(); }
	public void setObject(int in_a, Object in_b, int in_c, int in_d) throws SQLException { throw notSupported(); }
	/**
	 * The long-length and length-free stream, LOB and national-character overloads follow the same
	 * rule.
	 */
	public void setAsciiStream(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setBinaryStream(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setCharacterStream(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void setAsciiStream(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void setBinaryStream(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void setCharacterStream(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void setNCharacterStream(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void setClob(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void setBlob(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void setNClob(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
}
