package com.galvitor.drill.jdbc42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.drill.core.DRJDBCPropertyKey;

import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * The driver as applications load it through DriverManager.
 */
public class DriverTest
{
	private static final String URL = "jdbc:drill:drillbit=localhost:31010";

	/**
	 * The URL reaches the connection, whose licence check refuses it.
	 */
	@Test
	public void connectEndsInLicenceRefusal() throws Exception
	{
		assertTrue(DriverManager.getDriver(URL) instanceof Driver);
		Properties properties = new Properties();
		properties.setProperty("UID", "user");
		try
		{
			DriverManager.getConnection(URL, properties);
			fail("connected without a licence");
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("(101) License validation failed: No licence file"));
			assertEquals("HY000", e.getSQLState());
		}
	}

	/**
	 * The optional keys that neither the URL nor the properties give.
	 */
	@Test
	public void propertyInfoListsMissingOptionalKeys() throws Exception
	{
		Properties properties = new Properties();
		properties.setProperty("UID", "user");
		DriverPropertyInfo[] infos = DriverManager.getDriver(URL).getPropertyInfo(URL + ";schema=dfs.tmp", properties);
		List<String> expected = DRJDBCPropertyKey.getOptionalKeys();
		expected.removeAll(java.util.Arrays.asList("drillbit", "schema", "UID"));
		List<String> names = new ArrayList<String>();
		for (DriverPropertyInfo info : infos)
		{
			names.add(info.name);
			assertNull(info.value);
			assertFalse(info.required);
		}
		assertEquals(expected, names);
	}
}
