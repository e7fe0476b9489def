/*
 * Runs the data engine against a live server through one client, opened before all tests and
 * closed after them. The tests read rows across union branches, convert each mapped type, read the
 * metadata of a prepared statement before it runs, and cancel before or during execution. They
 * also check that a server error keeps its message. Executors come from a new engine per call on
 * the shared client; the direct helper switches the engine to direct execution before preparing.
 */
package com.galvitor.drill.drill.dataengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.drill.DrillTestSupport;
import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.dsi.dataengine.interfaces.IQueryExecutor;
import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionContexts;
import com.galvitor.drill.dsi.exceptions.OperationCanceledException;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DRJDBCDataEngineTest
{
	/**
	 * All tests share this client, so each must leave it able to run the next query; the cancel
	 * test checks this.
	 */
	private static DRJDBCClient s_client;

	@BeforeClass
	public static void connect() throws ErrorException
	{
		s_client = DrillTestSupport.client(DrillTestSupport.settings(null, null, null), "drillbit",
			DrillTestSupport.DRILLBIT);
	}

	@AfterClass
	public static void disconnect()
	{
		s_client.closeSession();
	}

	@Test
	public void directQueryReadsRowsOfSeveralBatches() throws ErrorException
	{
		IResultSet results = DrillTestSupport.query(s_client,
			"SELECT * FROM (VALUES (1, 'a'), (2, 'b')) AS t(n, s) UNION ALL SELECT 3, 'c' FROM (VALUES(1))");
		assertEquals(Arrays.asList(Arrays.asList(1, "a"), Arrays.asList(2, "b"), Arrays.asList(3, "c")),
			DrillTestSupport.rows(results));
		// Column names come from the alias list of the first union branch.
		assertEquals("n", results.getSelectColumns().get(0).getName());
	}

	@Test
	public void getDataConvertsEachMappedTypeAndNulls() throws ErrorException
	{
		IResultSet results = DrillTestSupport.query(s_client, "SELECT CAST(1 AS INT) i, CAST(2 AS BIGINT) b, "
			+ "CAST(1.5 AS FLOAT) f, CAST(2.5 AS DOUBLE) d, CAST('x' AS VARCHAR) v, CAST('y' AS VARBINARY) vb, "
			+ "DATE '2020-01-02' dt, TIME '10:11:12' tm, TIMESTAMP '2020-01-02 10:11:12' ts, true bo, "
			+ "CAST(1.25 AS DECIMAL(10,2)) de, INTERVAL '1' DAY iv, INTERVAL '2' YEAR iy, CAST(NULL AS INT) ni FROM (VALUES(1))");
		assertTrue(results.moveToNextRow());
		// Each entry is the expected java.sql.Types code and value. FLOAT comes back as REAL with
		// a float value, while DECIMAL and both intervals come back as VARCHAR strings ("1.25",
		// "P1D", "P2Y"). The VARBINARY value is checked apart from the table.
		Object[][] expected = {{Types.INTEGER, 1}, {Types.BIGINT, 2L}, {Types.REAL, 1.5f}, {Types.DOUBLE, 2.5},
			{Types.VARCHAR, "x"}, {Types.VARBINARY, null}, {Types.DATE, Date.valueOf("2020-01-02")},
			{Types.TIME, Time.valueOf("10:11:12")}, {Types.TIMESTAMP, Timestamp.valueOf("2020-01-02 10:11:12")},
			{Types.BIT, true}, {Types.VARCHAR, "1.25"}, {Types.VARCHAR, "P1D"}, {Types.VARCHAR, "P2Y"},
			{Types.INTEGER, null}};
		String[] typeNames = {"INT", "BIGINT", "FLOAT4", "FLOAT8", "VARCHAR", "VARBINARY", "DATE", "TIME", "TIMESTAMP",
			"BIT", "VARCHAR", "INTERVALDAY", "INTERVALYEAR", "INT"};
		List<ColumnMetadata> columns = results.getSelectColumns();
		for (int column = 0; column < expected.length; column++)
		{
			DataWrapper data = new DataWrapper();
			// The test expects false for every column when reading from offset 0.
			assertFalse(results.getData(column, 0, -1, data));
			assertEquals(typeNames[column], columns.get(column).getTypeMetadata().getTypeName());
			assertEquals(columns.get(column).getName(), expected[column][0], data.getType());
			if (Types.VARBINARY == data.getType())
			{
				// assertEquals on arrays compares references, so the bytes are compared with
				// assertArrayEquals.
				assertArrayEquals("y".getBytes(), (byte[]) data.getObject());
			}
			else
			{
				assertEquals(columns.get(column).getName(), expected[column][1], data.getObject());
			}
		}
		// The query yields a single row.
		assertFalse(results.moveToNextRow());
	}

	@Test
	public void preparedStatementHasMetadataBeforeExecute() throws ErrorException
	{
		IQueryExecutor executor = DrillTestSupport.engine(s_client).prepare("SELECT CAST(n AS BIGINT) AS big "
			+ "FROM (VALUES (7), (8)) AS t(n)");
		// The result object exists straight after prepare, with its labels and types, and the
		// later execute fills this same object.
		IResultSet results = executor.getResults().getResultItr().next().getResult();
		assertEquals("big", results.getSelectColumns().get(0).getLabel());
		assertEquals(Types.BIGINT, results.getSelectColumns().get(0).getTypeMetadata().getType());

		executor.execute(new ExecutionContexts(), null);
		assertEquals(Arrays.asList(Arrays.asList(7L), Arrays.asList(8L)), DrillTestSupport.rows(results));

		// A row-count statement runs once, in execute: a second CREATE would fail.
		DrillTestSupport.rows(DrillTestSupport.query(s_client, "DROP TABLE IF EXISTS dfs.tmp.de_once"));
		executor = DrillTestSupport.engine(s_client).prepare(
			"CREATE TABLE dfs.tmp.de_once AS SELECT 1 a FROM (VALUES(1))");
		executor.execute(new ExecutionContexts(), null);
		// The CREATE result holds one row.
		assertEquals(1, DrillTestSupport.rows(executor.getResults().getResultItr().next().getResult()).size());
	}

	/**
	 * The timeout ends the test if a cancelled query leaves a reader waiting.
	 */
	@Test(timeout = 60000)
	public void cancelBeforeOrDuringExecuteEndsTheQuery() throws ErrorException, InterruptedException
	{
		String query = "SELECT * FROM (VALUES (1), (2)) AS t(n)";
		IQueryExecutor executor = direct(query);
		// A cancel before execute makes execute throw.
		executor.cancelExecute();
		try
		{
			executor.execute(new ExecutionContexts(), null);
			fail();
		}
		catch (OperationCanceledException e)
		{
			assertEquals("HY008", e.getSQLState());
			assertEquals(DrillTestSupport.MESSAGE_PREFIX + "Operation cancelled.", e.getMessage());
		}

		// Several batches, so that one waits for a free slot when the cancel ends the query; the
		// client still reads the next query.
		executor = direct(query + " UNION ALL SELECT 3 FROM (VALUES(1)) UNION ALL SELECT 4 FROM (VALUES(1))");
		executor.execute(new ExecutionContexts(), null);
		// The pause gives the server time to start sending batches, so the cancel lands during the
		// transfer.
		Thread.sleep(500);
		executor.cancelExecute();
		try
		{
			// The cancellation surfaces when the first row is read.
			executor.getResults().getResultItr().next().getResult().moveToNextRow();
			fail();
		}
		catch (OperationCanceledException e)
		{
			assertEquals("HY008", e.getSQLState());
		}
		// The shared client still runs a new query after the cancel.
		assertEquals(Arrays.asList(Arrays.asList(1)),
			DrillTestSupport.rows(DrillTestSupport.query(s_client, query + " LIMIT 1")));
	}

	@Test
	public void failingQueryCarriesTheServersMessage() throws ErrorException
	{
		try
		{
			// An unknown schema makes the server reject the query.
			direct("SELECT * FROM nosuch.tbl").execute(new ExecutionContexts(), null);
			fail();
		}
		catch (ErrorException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith(
				DrillTestSupport.MESSAGE_PREFIX + "Query execution error: VALIDATION ERROR: "));
			assertTrue(e.getMessage(), e.getMessage().contains("Object 'nosuch' not found"));
		}
	}

	/**
	 * Each call makes a new engine on the shared client, so no direct-execute setting leaks into
	 * other tests.
	 */
	private static IQueryExecutor direct(String in_query) throws ErrorException
	{
		DRJDBCDataEngine engine = DrillTestSupport.engine(s_client);
		engine.setDirectExecute();
		return engine.prepare(in_query);
	}
}
