package com.galvitor.drill.jdbc.jdbc42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Metadata results on a connection that casts ANY to VARCHAR and excludes the sys schema, over a
 * view whose columns are ANY (it reads a JSON table).
 */
public class S42DatabaseMetaDataTest
{
	private static Connection s_connection;
	private static DatabaseMetaData s_metaData;

	@BeforeClass
	public static void open() throws Exception
	{
		s_connection = ServerConnections.open(true, "sys", null);
		s_metaData = s_connection.getMetaData();
		try (Statement statement = s_connection.createStatement())
		{
			statement.execute("ALTER SESSION SET `store.format` = 'json'");
			statement.execute("DROP TABLE IF EXISTS dfs.tmp.`s42_json`");
			statement.execute("CREATE TABLE dfs.tmp.`s42_json` AS SELECT * FROM (VALUES (1, 'a')) AS t(n, s)");
			statement.execute("CREATE OR REPLACE VIEW dfs.tmp.`s42_view` AS SELECT t.n AS n, t.s AS s "
				+ "FROM dfs.tmp.`s42_json` t");
		}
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
	 * The rows of the result, each as its columns' values joined by |.
	 */
	private static List<String> rows(ResultSet in_resultSet, int... in_columns) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		while (in_resultSet.next())
		{
			StringBuilder row = new StringBuilder();
			for (int column : in_columns)
			{
				row.append(0 == row.length() ? "" : "|").append(in_resultSet.getString(column));
			}
			rows.add(row.toString());
		}
		in_resultSet.close();
		return rows;
	}

	/**
	 * Each metadata result with its patterns and the connection's settings.
	 */
	@Test
	public void metadataResultsFollowPatternsAndSettings() throws Exception
	{
		assertEquals("[DRILL]", rows(s_metaData.getCatalogs(), 1).toString());
		List<String> schemas = rows(s_metaData.getSchemas(), 2, 1);
		assertTrue(schemas.toString(), schemas.contains("DRILL|dfs.tmp") && !schemas.contains("DRILL|sys"));
		assertEquals("[DRILL|dfs.tmp]", rows(s_metaData.getSchemas(null, "dfs.t%"), 2, 1).toString());
		List<String> types = rows(s_metaData.getTableTypes(), 1);
		assertTrue(types.toString(), types.contains("VIEW") && types.contains("SYSTEM TABLE"));
		assertEquals("[DRILL|dfs.tmp|s42_view|VIEW]",
			rows(s_metaData.getTables("DRILL", "dfs.%", "s42\\_v%", new String[] {"VIEW"}), 1, 2, 3, 4).toString());
		for (String row : rows(s_metaData.getTables(null, null, "%", null), 2))
		{
			assertFalse(row.equals("sys"));
		}
		assertEquals("[s42_view|n|" + Types.VARCHAR + "|CHARACTER VARYING|1, s42_view|s|" + Types.VARCHAR
			+ "|CHARACTER VARYING|2]", rows(s_metaData.getColumns(null, "dfs.tmp", "s42\\_view", "%"), 3, 4, 5, 6, 17)
			.toString());
		assertTrue(rows(s_metaData.getTypeInfo(), 1).contains("INTEGER"));
		String[] table = {null, "dfs.tmp", "s42_view"};
		assertFalse(s_metaData.getPrimaryKeys(table[0], table[1], table[2]).next());
		assertFalse(s_metaData.getImportedKeys(table[0], table[1], table[2]).next());
		assertFalse(s_metaData.getExportedKeys(table[0], table[1], table[2]).next());
		assertFalse(s_metaData.getCrossReference(table[0], table[1], table[2], table[0], table[1], table[2]).next());
		assertFalse(s_metaData.getColumnPrivileges(table[0], table[1], table[2], "%").next());
		assertFalse(s_metaData.getTablePrivileges(table[0], table[1], table[2]).next());
		assertFalse(s_metaData.getIndexInfo(table[0], table[1], table[2], false, true).next());
	}

	/**
	 * One table type restricts getTables; more than one does not restrict it to the first.
	 */
	@Test
	public void singleTableTypeRestrictsTables() throws Exception
	{
		List<String> systemTables = rows(s_metaData.getTables(null, null, "%", new String[] {"SYSTEM TABLE"}), 4);
		assertFalse(systemTables.isEmpty());
		assertFalse(systemTables.contains("VIEW"));
		List<String> both = rows(s_metaData.getTables(null, null, "%", new String[] {"SYSTEM TABLE", "VIEW"}), 4);
		assertTrue(both.contains("SYSTEM TABLE") && both.contains("VIEW"));
	}
}
