/*
 * Adapts a data-store IConnection to java.sql.Connection. Statements and the metadata object are
 * built over this connection. The logger and warning listener are taken from the wrapped
 * connection, so warnings it records appear here, and clearing them here clears them there. close
 * disconnects and releases the wrapped connection once. Most supported methods check the closed
 * flag first and fail with state 08003 after close. Failures from the wrapped connection are
 * turned into SQLException by ExceptionConverter, which keeps an ErrorException's SQL state.
 */
package com.galvitor.drill.jdbc.jdbc42;

import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.dsi.core.utilities.PropertyUtilities;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.exceptions.ExceptionConverter;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.Warning;
import com.galvitor.drill.support.WarningListener;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A java.sql connection over a data-store connection. Transactions are not supported: the
 * connection is read-only and stays in auto-commit.
 */
public class S42Connection implements Connection
{
	protected final IConnection m_connection;
	protected final ILogger m_logger;
	/**
	 * This is the listener object the wrapped connection returns, so getWarnings and clearWarnings
	 * act on its warnings.
	 */
	protected final WarningListener m_warningListener;
	protected final Object m_transactionLock = new Object();
	private final String m_url;
	/**
	 * volatile, so isClosed called on another thread sees a close made elsewhere.
	 */
	private volatile boolean m_isClosed;
	/**
	 * Starts true; setAutoCommit stores the value and getAutoCommit returns it, with no other
	 * effect in this class.
	 */
	private boolean m_autoCommit = true;
	/**
	 * Built on the first getMetaData call and reused after that.
	 */
	private S42DatabaseMetaData m_metaData;

	public S42Connection(IConnection in_connection, String in_url) throws SQLException
	{
		m_connection = in_connection;
		m_logger = in_connection.getConnectionLog();
		m_warningListener = in_connection.getWarningListener();
		m_url = in_url;
		LogUtilities.logFunctionEntrance(m_logger, in_url);
	}

	/**
	 * The exception of every java.sql method that this driver does not support, naming the method.
	 */
	public static SQLFeatureNotSupportedException notSupported()
	{
		// Frame 1 of the new stack trace is the method that called notSupported, so commit() gives
		// "commit is not supported.". Calling this through another helper would name that helper
		// instead.
		return new SQLFeatureNotSupportedException(new Throwable().getStackTrace()[1].getMethodName()
			+ " is not supported.");
	}

	/**
	 * Throws an SQLException with state 08003 (connection) or HY010 (other objects) when closed.
	 */
	static void checkOpen(boolean in_isClosed, String in_what) throws SQLException
	{
		if (in_isClosed)
		{
			// For example, checkOpen(true, "statement") throws "The statement is closed." with
			// HY010.
			throw new SQLException("The " + in_what + " is closed.", in_what.equals("connection") ? "08003" : "HY010");
		}
	}

	/**
	 * The listener's warnings as a chain, or null.
	 */
	static SQLWarning toWarnings(WarningListener in_listener)
	{
		// Stays null when the listener holds no warnings, so null is returned.
		SQLWarning first = null;
		for (Warning warning : in_listener.getWarnings())
		{
			SQLWarning next = new SQLWarning(warning.getMessage(), warning.getCode().getSqlState());
			if (null == first)
			{
				first = next;
			}
			else
			{
				// setNextWarning appends at the end of the chain, so warnings A, B and C come out
				// as A→B→C even though it is always called on the first.
				first.setNextWarning(next);
			}
		}
		return first;
	}

	protected void checkIfOpen() throws SQLException
	{
		checkOpen(m_isClosed, "connection");
	}

	SQLException toSQLException(Exception in_exception)
	{
		// An SQLException passes through unchanged. Any other exception is wrapped with its
		// message, its state (HY000 unless it is an ErrorException) and itself as the cause.
		return ExceptionConverter.getInstance().toSQLException(in_exception, m_warningListener, m_logger);
	}

	String getURL()
	{
		return m_url;
	}

	/**
	 * The connection property of the key as a string, or null.
	 */
	String getProperty(int in_key)
	{
		// Keys are the PropertyUtilities constants; a property with no value gives null.
		Variant value = m_connection.getProperty(in_key);
		return (null == value) ? null : value.getString();
	}

	@Override
	public Statement createStatement() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// The check comes first, so a closed connection throws instead of handing out a statement
		// bound to it.
		checkIfOpen();
		return new S42Statement(this);
	}

	@Override
	public PreparedStatement prepareStatement(String in_sql) throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger, in_sql);
		checkIfOpen();
		return new S42PreparedStatement(this, in_sql);
	}

	@Override
	public void setAutoCommit(boolean in_autoCommit) throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger, in_autoCommit);
		checkIfOpen();
		m_autoCommit = in_autoCommit;
	}

	@Override
	public boolean getAutoCommit() throws SQLException
	{
		checkIfOpen();
		return m_autoCommit;
	}

	/**
	 * Ends the session with the server; closing again does nothing.
	 */
	@Override
	public void close() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// A second close returns here without touching the wrapped connection again.
		if (m_isClosed)
		{
			return;
		}
		// The flag is set before disconnect, so the connection counts as closed even when
		// disconnect fails.
		m_isClosed = true;
		try
		{
			m_connection.disconnect();
		}
		catch (Exception e)
		{
			// The failure is rethrown as an SQLException, but the finally block still runs.
			throw toSQLException(e);
		}
		finally
		{
			// The wrapped connection is released whether disconnect succeeded or threw.
			m_connection.close();
		}
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		// No open check here, so this can be called after close.
		return m_isClosed;
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException
	{
		checkIfOpen();
		if (null == m_metaData)
		{
			m_metaData = new S42DatabaseMetaData(this);
		}
		return m_metaData;
	}

	@Override
	public boolean isReadOnly() throws SQLException
	{
		checkIfOpen();
		// Boolean.parseBoolean gives false for null and for anything but "true" in any case.
		return Boolean.parseBoolean(getProperty(PropertyUtilities.READ_ONLY));
	}

	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		checkIfOpen();
		// Each call builds a new chain from the listener, so warnings repeat until clearWarnings
		// is called.
		return toWarnings(m_warningListener);
	}

	@Override
	public void clearWarnings() throws SQLException
	{
		checkIfOpen();
		m_warningListener.clear();
	}

	public CallableStatement prepareCall(String in_a) throws SQLException { throw notSupported(); }
	public String nativeSQL(String in_a) throws SQLException { throw notSupported(); }
	public void commit() throws SQLException { throw notSupported(); }
	public void rollback() throws SQLException { throw notSupported(); }
	public void setReadOnly(boolean in_a) throws SQLException { throw notSupported(); }
	public void setCatalog(String in_a) throws SQLException { throw notSupported(); }
	public String getCatalog() throws SQLException { throw notSupported(); }
	public void setTransactionIsolation(int in_a) throws SQLException { throw notSupported(); }
	public int getTransactionIsolation() throws SQLException { throw notSupported(); }
	public Statement createStatement(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public PreparedStatement prepareStatement(String in_a, int in_b, int in_c) throws SQLException { throw notSupported(); }
	public CallableStatement prepareCall(String in_a, int in_b, int in_c) throws SQLException { throw notSupported(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw notSupported(); }
	public void setTypeMap(Map<String, Class<?>> in_a) throws SQLException { throw notSupported(); }
	public void setHoldability(int in_a) throws SQLException { throw notSupported(); }
	public int getHoldability() throws SQLException { throw notSupported(); }
	public Savepoint setSavepoint() throws SQLException { throw notSupported(); }
	public Savepoint setSavepoint(String in_a) throws SQLException { throw notSupported(); }
	public void rollback(Savepoint in_a) throws SQLException { throw notSupported(); }
	public void releaseSavepoint(Savepoint in_a) throws SQLException { throw notSupported(); }
	public Statement createStatement(int in_a, int in_b, int in_c) throws SQLException { throw notSupported(); }
	public PreparedStatement prepareStatement(String in_a, int in_b, int in_c, int in_d) throws SQLException { throw notSupported(); }
	public CallableStatement prepareCall(String in_a, int in_b, int in_c, int in_d) throws SQLException { throw notSupported(); }
	public PreparedStatement prepareStatement(String in_a, int in_b) throws SQLException { throw notSupported(); }
	public PreparedStatement prepareStatement(String in_a, int[] in_b) throws SQLException { throw notSupported(); }
	public PreparedStatement prepareStatement(String in_a, String[] in_b) throws SQLException { throw notSupported(); }
	public Clob createClob() throws SQLException { throw notSupported(); }
	public Blob createBlob() throws SQLException { throw notSupported(); }
	public NClob createNClob() throws SQLException { throw notSupported(); }
	public SQLXML createSQLXML() throws SQLException { throw notSupported(); }
	public boolean isValid(int in_a) throws SQLException { throw notSupported(); }
	/**
	 * setClientInfo may only throw SQLClientInfoException, so the not-supported exception goes in
	 * as its cause, with an empty map of failed properties. It names setClientInfo because it is
	 * called directly from here.
	 */
	public void setClientInfo(String in_name, String in_value) throws SQLClientInfoException { throw new SQLClientInfoException(Collections.emptyMap(), notSupported()); }
	public void setClientInfo(Properties in_properties) throws SQLClientInfoException { throw new SQLClientInfoException(Collections.emptyMap(), notSupported()); }
	public String getClientInfo(String in_a) throws SQLException { throw notSupported(); }
	public Properties getClientInfo() throws SQLException { throw notSupported(); }
	public Array createArrayOf(String in_a, Object[] in_b) throws SQLException { throw notSupported(); }
	public Struct createStruct(String in_a, Object[] in_b) throws SQLException { throw notSupported(); }
	public void setSchema(String in_a) throws SQLException { throw notSupported(); }
	public String getSchema() throws SQLException { throw notSupported(); }
	public void abort(Executor in_a) throws SQLException { throw notSupported(); }
	public void setNetworkTimeout(Executor in_a, int in_b) throws SQLException { throw notSupported(); }
	public int getNetworkTimeout() throws SQLException { throw notSupported(); }
	/**
	 * unwrap and isWrapperFor also throw, so callers cannot reach the wrapped connection through
	 * them.
	 */
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
