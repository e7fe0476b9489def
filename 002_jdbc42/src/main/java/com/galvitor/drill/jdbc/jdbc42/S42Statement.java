/*
 * Runs SQL text through a data engine created once with the statement. Each execute closes the
 * previous result set and resets the update count. It then prepares the text for direct execution
 * into m_executor, runs it and wraps the first result. Queries keep that result as the open
 * S42ResultSet, while row-count statements close it at once and record an update count of 0.
 * Warnings from execution gather in a listener that getWarnings reports and clearWarnings empties.
 * cancel reads the volatile m_executor, so it reaches whatever executor the latest execute
 * installed.
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import com.galvitor.drill.drill.core.DRJDBCCoreUtils;
import com.galvitor.drill.dsi.core.interfaces.IStatement;
import com.galvitor.drill.dsi.dataengine.interfaces.IDataEngine;
import com.galvitor.drill.dsi.dataengine.interfaces.IQueryExecutor;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionContexts;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.WarningListener;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A statement that runs its SQL directly. A row-count statement (as DRJDBCCoreUtils tells) gives
 * update count 0 and no result set; a query gives a result set.
 */
public class S42Statement implements Statement
{
	protected final S42Connection m_connection;
	protected final ILogger m_logger;
	/**
	 * Collects warnings from every execution; executes do not clear it, only clearWarnings does.
	 */
	protected final WarningListener m_warningListener = new WarningListener();
	protected final IStatement m_statement;
	protected final IDataEngine m_dataEngine;
	/**
	 * Replaced on each execute; volatile so a cancel on another thread reads the latest executor.
	 */
	protected volatile IQueryExecutor m_executor;
	/**
	 * The open result of the last query, or null after a row-count statement and before any
	 * execute.
	 */
	private S42ResultSet m_resultSet;
	/**
	 * -1 means there is no row-count result, as getUpdateCount reports it in JDBC; a row-count
	 * statement sets it to 0.
	 */
	private int m_updateCount = -1;
	private boolean m_isClosed;

	/**
	 * Creates the engine statement and its data engine once; every later execute reuses that
	 * engine.
	 */
	S42Statement(S42Connection in_connection) throws SQLException
	{
		m_connection = in_connection;
		m_logger = in_connection.m_logger;
		try
		{
			m_statement = in_connection.m_connection.createStatement();
			m_dataEngine = m_statement.createDataEngine();
		}
		catch (Exception e)
		{
			throw in_connection.toSQLException(e);
		}
	}

	/**
	 * Closes the current results and checks that the statement is open.
	 */
	protected void reset() throws SQLException
	{
		// checkOpen runs before anything is closed, so a closed statement throws without touching
		// its results.
		checkOpen();
		if (null != m_resultSet)
		{
			m_resultSet.close();
			m_resultSet = null;
		}
		m_updateCount = -1;
	}

	protected void checkOpen() throws SQLException
	{
		S42Connection.checkOpen(m_isClosed, "statement");
		m_connection.checkIfOpen();
	}

	/**
	 * Executes the prepared executor. A row-count result is read and closed; a query keeps its
	 * result set.
	 */
	protected boolean executeCurrent(boolean in_isQuery) throws SQLException
	{
		try
		{
			// A new ExecutionContexts is built for each run, while warnings go to the shared
			// listener.
			m_executor.execute(new ExecutionContexts(), m_warningListener);
			// Only the first result item is wrapped, and failures while building the wrapper are
			// converted like engine errors.
			S42ResultSet resultSet = new S42ResultSet(this,
				m_executor.getResults().getResultItr().next().getResult(), m_logger);
			if (in_isQuery)
			{
				m_resultSet = resultSet;
				return true;
			}
			// The count is set to 0 rather than read from the result.
			resultSet.close();
			m_updateCount = 0;
			return false;
		}
		catch (Exception e)
		{
			throw m_connection.toSQLException(e);
		}
	}

	private boolean execute(String in_sql, boolean in_isQuery) throws SQLException
	{
		reset();
		try
		{
			// The new executor replaces m_executor before it runs, so a concurrent cancel can
			// reach it.
			m_dataEngine.setDirectExecute();
			m_executor = m_dataEngine.prepare(in_sql);
		}
		catch (Exception e)
		{
			throw m_connection.toSQLException(e);
		}
		return executeCurrent(in_isQuery);
	}

	@Override
	public boolean execute(String in_sql) throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger, in_sql);
		// The helper reports whether the text yields a row count, and its negation selects query
		// handling.
		return execute(in_sql, !DRJDBCCoreUtils.isRowCountResultHelper(in_sql));
	}

	@Override
	public ResultSet executeQuery(String in_sql) throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger, in_sql);
		// Forced as a query, so even a row-count statement's result is kept and returned here.
		execute(in_sql, true);
		return m_resultSet;
	}

	/**
	 * Runs a row-count statement; a query is refused after it ran.
	 */
	@Override
	public int executeUpdate(String in_sql) throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger, in_sql);
		// execute(String) decides from the SQL text; when that says query, the statement has
		// already run, and reset closes its result set before the error is thrown.
		if (execute(in_sql))
		{
			reset();
			throw new SQLException("The statement returned a result set: " + in_sql, "HY000");
		}
		return m_updateCount;
	}

	@Override
	public ResultSet getResultSet() throws SQLException
	{
		checkOpen();
		// Null after a row-count statement and before any execution.
		return m_resultSet;
	}

	@Override
	public int getUpdateCount() throws SQLException
	{
		checkOpen();
		return m_updateCount;
	}

	@Override
	public void cancel() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		checkOpen();
		// Copied once so the null check and the call use the same executor even if execute
		// replaces it meanwhile.
		IQueryExecutor executor = m_executor;
		try
		{
			if (null != executor)
			{
				executor.cancelExecute();
			}
		}
		catch (Exception e)
		{
			throw m_connection.toSQLException(e);
		}
	}

	@Override
	public void close() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Closes the result set, then the executor, then the engine statement, and sets the flag
		// only after all three return.
		if (!m_isClosed)
		{
			if (null != m_resultSet)
			{
				m_resultSet.close();
			}
			if (null != m_executor)
			{
				m_executor.close();
			}
			m_statement.close();
			m_isClosed = true;
		}
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		return m_isClosed;
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		checkOpen();
		return m_connection;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		checkOpen();
		// Reports everything the listener has gathered since creation or the last clearWarnings,
		// across all executions.
		return S42Connection.toWarnings(m_warningListener);
	}

	@Override
	public void clearWarnings() throws SQLException
	{
		checkOpen();
		m_warningListener.clear();
	}

	public int getMaxFieldSize() throws SQLException { throw notSupported(); }
	public void setMaxFieldSize(int in_a) throws SQLException { throw notSupported(); }
	public int getMaxRows() throws SQLException { throw notSupported(); }
	public void setMaxRows(int in_a) throws SQLException { throw notSupported(); }
	public void setEscapeProcessing(boolean in_a) throws SQLException { throw notSupported(); }
	public int getQueryTimeout() throws SQLException { throw notSupported(); }
	public void setQueryTimeout(int in_a) throws SQLException { throw notSupported(); }
	public void setCursorName(String in_a) throws SQLException { throw notSupported(); }
	public boolean getMoreResults() throws SQLException { throw notSupported(); }
	public void setFetchDirection(int in_a) throws SQLException { throw notSupported(); }
	public int getFetchDirection() throws SQLException { throw notSupported(); }
	public void setFetchSize(int in_a) throws SQLException { throw notSupported(); }
	public int getFetchSize() throws SQLException { throw notSupported(); }
	public int getResultSetConcurrency() throws SQLException { throw notSupported(); }
	public int getResultSetType() throws SQLException { throw notSupported(); }
	public void addBatch(String in_a) throws SQLException { throw notSupported(); }
	public void clearBatch() throws SQLException { throw notSupported(); }
	public int[] executeBatch() throws SQLException { throw notSupported(); }
	public boolean getMoreResults(int in_a) throws SQLException { throw notSupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw notSupported(); }
	public int executeUpdate(String in_a, int in_b) throws SQLException { throw notSupported(); }
	public int executeUpdate(String in_a, int[] in_b) throws SQLException { throw notSupported(); }
	public int executeUpdate(String in_a, String[] in_b) throws SQLException { throw notSupported(); }
	public boolean execute(String in_a, int in_b) throws SQLException { throw notSupported(); }
	public boolean execute(String in_a, int[] in_b) throws SQLException { throw notSupported(); }
	public boolean execute(String in_a, String[] in_b) throws SQLException { throw notSupported(); }
	public int getResultSetHoldability() throws SQLException { throw notSupported(); }
	public void setPoolable(boolean in_a) throws SQLException { throw notSupported(); }
	public boolean isPoolable() throws SQLException { throw notSupported(); }
	public void closeOnCompletion() throws SQLException { throw notSupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw notSupported(); }
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
