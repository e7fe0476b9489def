/*
 * Tests three string helpers without a server. parseSubName merges the key=value pairs of a URL
 * subname into Properties, but only when an address key is present. isRowCountResultHelper
 * separates statements that return a row count from queries, looking past a leading WITH clause.
 * removeWithExpression strips that clause while skipping parentheses inside quotes.
 */
package com.galvitor.drill.drill.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class DRJDBCCoreUtilsTest
{
	@Test
	public void parseSubNameMergesUrlKeysOverPropertiesIgnoringCase()
	{
		Properties properties = new Properties();
		properties.setProperty("DRILLBIT", "old:1");
		properties.setProperty("UID", "me");
		// "drillbit" replaces "DRILLBIT" whatever the case, so the map holds 4 keys, not 5. A bare
		// key such as "zk" is stored with an empty value.
		assertTrue(DRJDBCCoreUtils.parseSubName("drillbit=h:1;schema=dfs;zk", properties));
		assertEquals(4, properties.size());
		assertEquals("h:1", properties.getProperty("drillbit"));
		assertEquals("dfs", properties.getProperty("schema"));
		assertEquals("", properties.getProperty("zk"));
		assertEquals("me", properties.getProperty("UID"));
	}

	@Test
	public void parseSubNameWithoutAddressLeavesPropertiesUntouched()
	{
		Properties properties = new Properties();
		properties.setProperty("UID", "me");
		// With no address key, the method returns false and does not add "schema".
		assertFalse(DRJDBCCoreUtils.parseSubName("schema=dfs", properties));
		assertEquals(1, properties.size());
	}

	@Test
	public void rowCountResultIsAnythingButAQuery()
	{
		// Leading spaces and case are ignored, and a WITH clause with a quoted ")" still leads to
		// a query.
		for (String query : new String[] {" select 1", "VALUES(1)", "show schemas", "DESCRIBE t", "EXPLAIN PLAN FOR x",
			"WITH a AS (SELECT ')' FROM t), b AS (SELECT 2) SELECT * FROM b"})
		{
			assertFalse(query, DRJDBCCoreUtils.isRowCountResultHelper(query));
		}
		for (String statement : new String[] {"CREATE VIEW v AS SELECT 1", "ALTER SESSION SET a = 1",
			"WITH a AS (SELECT 1) INSERT INTO t SELECT * FROM a"})
		{
			assertTrue(statement, DRJDBCCoreUtils.isRowCountResultHelper(statement));
		}
	}

	@Test
	public void removeWithExpressionSkipsQuotedParenthesesAndEmptiesUnclosedInput()
	{
		// Parentheses inside single quotes, backticks and double quotes (with a backslash escape)
		// are skipped. An unclosed clause gives an empty string.
		assertEquals("SELECT * FROM B",
			DRJDBCCoreUtils.removeWithExpression("WITH A AS (SELECT '(' FROM `T)`), B AS (SELECT \"\\\")\") SELECT * FROM B"));
		assertEquals("", DRJDBCCoreUtils.removeWithExpression("WITH A AS (SELECT 1"));
		assertEquals("SELECT 1", DRJDBCCoreUtils.removeWithExpression("SELECT 1"));
	}
}
