package com.galvitor.drill.jdbc.jdbc42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Statements, prepared statements and result sets on a connection to the server.
 */
public class S42StatementTest
{
	private static Connection s_connection;

	@BeforeClass
	public static void open() throws Exception
	{
		s_connection = ServerConnections.open();
	}

	@AfterClass
	public static void close() throws Exception
	{
		if (null != s_connection)
		{
			s_connection.close();
		}
	}

	/**
	 * A row-count statement gives false and update count 0; a query true and its rows.
	 */
	@Test
	public void executeTellsRowCountFromQuery() throws Exception
	{
		Statement statement = s_connection.createStatement();
		assertFalse(statement.execute("CREATE OR REPLACE VIEW dfs.tmp.`s42_row_count` AS SELECT 7 AS n FROM (VALUES (1))"));
		assertEquals(0, statement.getUpdateCount());
		assertNull(statement.getResultSet());
		assertTrue(statement.execute("SELECT n FROM dfs.tmp.`s42_row_count`"));
		assertEquals(-1, statement.getUpdateCount());
		ResultSet resultSet = statement.getResultSet();
		assertTrue(resultSet.next());
		assertEquals(7, resultSet.getInt(1));
		assertFalse(resultSet.next());
		statement.close();
		assertTrue(resultSet.isClosed());
	}

	/**
	 * The columns are known before execute; the rows arrive over several batches.
	 */
	@Test
	public void preparedStatementHasMetadataBeforeExecute() throws Exception
	{
		PreparedStatement statement = s_connection.prepareStatement(
			"SELECT * FROM (VALUES (1, 'a'), (2, 'b')) AS t(n, s)");
		ResultSetMetaData metaData = statement.getMetaData();
		assertEquals(2, metaData.getColumnCount());
		assertEquals("n", metaData.getColumnLabel(1));
		assertEquals(Types.INTEGER, metaData.getColumnType(1));
		assertEquals("s", metaData.getColumnName(2));
		assertEquals(Types.VARCHAR, metaData.getColumnType(2));
		assertEquals(ResultSetMetaData.columnNullable, metaData.isNullable(2));
		assertEquals(0, statement.getParameterMetaData().getParameterCount());
		ResultSet resultSet = statement.executeQuery();
		assertTrue(resultSet.next());
		assertEquals("1 a", resultSet.getInt(1) + " " + resultSet.getString(2));
		assertTrue(resultSet.next());
		assertEquals("2 b", resultSet.getInt(1) + " " + resultSet.getString(2));
		assertFalse(resultSet.next());
		statement.close();
	}

	/**
	 * A server error and a cancel reach the caller with the driver's message and SQL state.
	 */
	@Test
	public void errorsReachCallerAsSQLException() throws Exception
	{
		try
		{
			s_connection.createStatement().executeQuery("SELECT * FROM dfs.tmp.`s42_missing`");
			fail("no error");
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().matches("(?s)\\[.*\\]\\(101\\) Query execution error: .*s42_missing.*"));
			assertEquals("HY000", e.getSQLState());
			assertTrue(e.getCause() instanceof ErrorException);
		}
		PreparedStatement statement = s_connection.prepareStatement("SELECT 1 FROM (VALUES (1))");
		statement.cancel();
		try
		{
			statement.executeQuery();
			fail("not cancelled");
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("(101) Operation cancelled."));
			assertEquals("HY008", e.getSQLState());
		}
	}

	private interface Getter
	{
		Object get(ResultSet in_resultSet, int in_column) throws SQLException;
	}

	/**
	 * Each getter on each kind of value: the result as text, or ! and the SQL state of the error.
	 * Drill sends DECIMAL as text.
	 */
	@Test
	public void gettersConvertEachKindOfValue() throws Exception
	{
		Getter[] getters = {ResultSet::getString, ResultSet::getBoolean, ResultSet::getByte, ResultSet::getShort,
			ResultSet::getInt, ResultSet::getLong, ResultSet::getFloat, ResultSet::getDouble, ResultSet::getBigDecimal,
			ResultSet::getBytes, ResultSet::getDate, ResultSet::getTime, ResultSet::getTimestamp, ResultSet::getObject};
		String x = "!22018";
		String[][] expected = {
			{"1", "true", "1", "1", "1", "1", "1.0", "1.0", "1", x, x, x, x, "1"},
			{"300", "true", "!22003", "300", "300", "300", "300.0", "300.0", "300", x, x, x, x, "300"},
			{"1.5", "true", "1", "1", "1", "1", "1.5", "1.5", "1.5", x, x, x, x, "1.5"},
			{"2.5", "true", "2", "2", "2", "2", "2.5", "2.5", "2.5", x, x, x, x, "2.5"},
			{"3.25", "true", "3", "3", "3", "3", "3.25", "3.25", "3.25", "[51, 46, 50, 53]", x, x, x, "3.25"},
			{"2024-01-02", x, x, x, x, x, x, x, x, x, "2024-01-02", x, "2024-01-02 00:00:00.0", "2024-01-02"},
			{"10:11:12", x, x, x, x, x, x, x, x, x, x, "10:11:12", x, "10:11:12"},
			{"2024-01-02 10:11:12.5", x, x, x, x, x, x, x, x, x, "2024-01-02", "10:11:12", "2024-01-02 10:11:12.5",
				"2024-01-02 10:11:12.5"},
			{"true", "true", "1", "1", "1", "1", "1.0", "1.0", "1", x, x, x, x, "true"},
			{"0", "false", "0", "0", "0", "0", "0.0", "0.0", "0", "[48]", x, x, x, "0"},
			{"6162", x, x, x, x, x, x, x, x, "[97, 98]", x, x, x, "[97, 98]"},
			{"null", "false", "0", "0", "0", "0", "0.0", "0.0", "null", "null", "null", "null", "null", "null"}};
		ResultSet resultSet = s_connection.createStatement().executeQuery("SELECT CAST(1 AS INT) i, "
			+ "CAST(300 AS BIGINT) b, CAST(1.5 AS DOUBLE) d, CAST(2.5 AS FLOAT) f, CAST(3.25 AS DECIMAL(10,2)) dc, "
			+ "CAST('2024-01-02' AS DATE) dt, CAST('10:11:12' AS TIME) tm, "
			+ "CAST('2024-01-02 10:11:12.5' AS TIMESTAMP) ts, CAST('true' AS BOOLEAN) bo, CAST('0' AS VARCHAR) v, "
			+ "CAST('ab' AS VARBINARY) vb, CAST(NULL AS INT) ni FROM (VALUES (1))");
		assertTrue(resultSet.next());
		for (int column = 1; column <= expected.length; column++)
		{
			for (int getter = 0; getter < getters.length; getter++)
			{
				String actual;
				try
				{
					Object value = getters[getter].get(resultSet, column);
					actual = (value instanceof byte[]) ? Arrays.toString((byte[]) value) : String.valueOf(value);
					assertEquals("wasNull", 12 == column, resultSet.wasNull());
				}
				catch (SQLException e)
				{
					actual = "!" + e.getSQLState();
				}
				assertEquals("column " + column + ", getter " + getter, expected[column - 1][getter], actual);
			}
		}
		assertEquals(8, resultSet.findColumn("TS"));
		assertEquals("0", resultSet.getString("V"));
		try
		{
			resultSet.getInt("nothing");
			fail("no such label");
		}
		catch (SQLException e)
		{
			assertEquals("42S22", e.getSQLState());
		}
		assertFalse(resultSet.next());
	}
}
