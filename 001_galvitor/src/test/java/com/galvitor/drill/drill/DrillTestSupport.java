/*
 * Test helpers that build the driver's objects against a Drill server on localhost. One static
 * connection, created when the class loads, supplies the log, the warning listener and the
 * statements for every helper. The usual path is settings, then client, then query, then rows.
 * query builds a new engine, runs the SQL directly and returns the first result set. rows then
 * reads every cell into lists.
 */
package com.galvitor.drill.drill;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCConnection;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.dataengine.DRJDBCDataEngine;
import com.galvitor.drill.dsi.dataengine.interfaces.IQueryExecutor;
import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionContexts;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Sets up the driver behind the licence check, against the Drill server that
 * stubs/drill/start runs.
 */
public final class DrillTestSupport
{
	/**
	 * The host and port of the Drill server; settings places them in the connection string.
	 */
	public static final String DRILLBIT = "localhost:31010";

	/**
	 * How the driver's messages begin.
	 */
	public static final String MESSAGE_PREFIX = "[" + DRJDBCDriver.VENDOR_NAME + "][DrillJDBCDriver](101) ";

	/**
	 * Shared by every helper, so warnings posted through any client or query gather on its one
	 * listener.
	 */
	public static final DRJDBCConnection CONNECTION;

	static
	{
		try
		{
			// The driver registers the messages; the program creates it first too.
			CONNECTION = newConnection();
		}
		catch (ErrorException e)
		{
			// Loading the class then fails, and any later use of the class throws
			// NoClassDefFoundError instead of running with no connection.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * A connection as the program creates it, before connect.
	 */
	public static DRJDBCConnection newConnection() throws ErrorException
	{
		return (DRJDBCConnection) new DRJDBCDriver().createEnvironment().createConnection();
	}

	public static DRJDBCConnectionSettings settings(Boolean in_anyToVarchar, String in_excluded, String in_included)
		throws ErrorException
	{
		// The connection string names only the drillbit. The Boolean and the two strings are
		// passed through unchanged, followed by the shared connection's log and listener.
		return new DRJDBCConnectionSettings("drillbit=" + DRILLBIT, null, null, null, in_anyToVarchar, in_excluded,
			in_included, CONNECTION.getConnectionLog(), CONNECTION.getWarningListener());
	}

	public static DRJDBCClient client(DRJDBCConnectionSettings in_settings, String in_key, String in_address)
		throws ErrorException
	{
		Properties properties = new Properties();
		// The caller picks both the key and the value, so a test can supply any single property.
		properties.setProperty(in_key, in_address);
		return new DRJDBCClient(in_settings, properties, CONNECTION.getWarningListener(),
			CONNECTION.getConnectionLog());
	}

	public static DRJDBCDataEngine engine(DRJDBCClient in_client) throws ErrorException
	{
		// Each call creates a new statement on the shared connection, so engines do not share
		// statement state.
		return new DRJDBCDataEngine(CONNECTION.createStatement(), in_client, CONNECTION.getConnectionLog());
	}

	/**
	 * Runs the query directly and returns its result set.
	 */
	public static IResultSet query(DRJDBCClient in_client, String in_sql) throws ErrorException
	{
		DRJDBCDataEngine engine = engine(in_client);
		// Direct execution is switched on before prepare, which is the order the helper relies on.
		engine.setDirectExecute();
		IQueryExecutor executor = engine.prepare(in_sql);
		executor.execute(new ExecutionContexts(), CONNECTION.getWarningListener());
		// Only the first result is returned. If execution produced none, next throws
		// NoSuchElementException.
		return executor.getResults().getResultItr().next().getResult();
	}

	/**
	 * Reads every remaining row; each value is the DataWrapper's object.
	 */
	public static List<List<Object>> rows(IResultSet in_results) throws ErrorException
	{
		List<List<Object>> rows = new ArrayList<List<Object>>();
		// The column count is read once, before any row is read, and the same count is used for
		// every row.
		int columns = in_results.getSelectColumns().size();
		while (in_results.moveToNextRow())
		{
			List<Object> row = new ArrayList<Object>();
			for (int column = 0; column < columns; column++)
			{
				// A fresh wrapper for each cell starts in the NULL state, so nothing is carried
				// over from the previous cell.
				DataWrapper data = new DataWrapper();
				// The boolean that getData returns is ignored; only the value left in the wrapper
				// is kept.
				in_results.getData(column, 0, -1, data);
				row.add(data.getObject());
			}
			rows.add(row);
		}
		return rows;
	}
}
