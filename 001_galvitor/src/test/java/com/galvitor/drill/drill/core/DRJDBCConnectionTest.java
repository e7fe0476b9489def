/*
 * Tests how a connection reads its settings. connect refuses with a licence error before it checks
 * any address. The settings constructor takes a direct drillbit address, or a ZooKeeper value that
 * replaces it when both are given, and refuses when neither is set. The castAnyToVarchar value is
 * read as true or false, with a warning for anything else. The settings step is reached by
 * reflection, because connect would stop at the licence check first.
 */
package com.galvitor.drill.drill.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.drill.DrillTestSupport;
import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.support.Warning;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

public class DRJDBCConnectionTest
{
	@Test
	public void connectStopsAtTheLicenceCheckBeforeAnySetting() throws Exception
	{
		try
		{
			// No address is given: the licence refusal comes before the missing-address error.
			DrillTestSupport.newConnection().connect(new ConnSettingRequestMap());
			fail();
		}
		catch (ErrorException e)
		{
			assertEquals("HY000", e.getSQLState());
			// The message names the licence file the driver looks for.
			assertTrue(e.getMessage(), e.getMessage().startsWith(
				DrillTestSupport.MESSAGE_PREFIX + "License validation failed: No licence file "
				+ DRJDBCDriver.DRIVER_LICENSE_FILE_NAME));
		}
	}

	@Test
	public void settingsTakeDrillbitOrElseZooKeeper() throws ErrorException
	{
		DRJDBCConnectionSettings direct = DrillTestSupport.settings(null, null, null);
		// The drillbit value keeps its "drillbit=" prefix; the support class supplies
		// localhost:31010.
		assertTrue(direct.m_isDirect);
		assertEquals("drillbit=localhost:31010", direct.m_drillbit);
		assertFalse(direct.m_isAnyToVarchar);

		// The ZooKeeper value wins when both addresses are given: the settings become non-direct,
		// the drillbit is dropped and the ZooKeeper value is trimmed of its surrounding spaces.
		DRJDBCConnectionSettings zk = new DRJDBCConnectionSettings("drillbit=h:1", " zk=z:2181/drill/x ", null, null,
			true, null, null, null, null);
		assertFalse(zk.m_isDirect);
		assertNull(zk.m_drillbit);
		assertEquals("zk=z:2181/drill/x", zk.m_zooKeeper);
		assertTrue(zk.m_isAnyToVarchar);
	}

	@Test
	public void settingsWithoutAddressAreRefused()
	{
		try
		{
			// With every argument null there is neither a drillbit nor a ZooKeeper value.
			new DRJDBCConnectionSettings(null, null, null, null, null, null, null, null, null);
			fail();
		}
		catch (ErrorException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("A connection type is required."));
		}
	}

	@Test
	public void castAnyToVarcharWarnsOnlyOnValuesOtherThanTrueOrFalse() throws Exception
	{
		DRJDBCConnection connection = DrillTestSupport.newConnection();
		// "TRUE" is accepted whatever its case. The same connection is used for all three reads,
		// so its listener collects warnings across them.
		assertTrue(readSettings(connection, "TRUE").m_isAnyToVarchar);
		assertFalse(readSettings(connection, "false").m_isAnyToVarchar);
		assertTrue(connection.getWarningListener().getWarnings().isEmpty());

		// "yes" falls back to false; the single warning shows that the first two reads added none.
		assertFalse(readSettings(connection, "yes").m_isAnyToVarchar);
		List<Warning> warnings = connection.getWarningListener().getWarnings();
		assertEquals(1, warnings.size());
		assertEquals("01S00", warnings.get(0).getCode().getSqlState());
		assertTrue(warnings.get(0).getMessage(),
			warnings.get(0).getMessage().contains("Invalid value \"yes\" for connection property castAnyToVarchar"));
	}

	/**
	 * Runs the settings step of connect, which lies behind the licence check.
	 */
	private static DRJDBCConnectionSettings readSettings(DRJDBCConnection in_connection, String in_anyToVarchar)
		throws Exception
	{
		ConnSettingRequestMap request = new ConnSettingRequestMap();
		request.setProperty("drillbit", new Variant(0, DrillTestSupport.DRILLBIT));
		request.setProperty("CastAnyToVarchar", new Variant(0, in_anyToVarchar));
		// getConnectionSettings is private, so it is reached by reflection; an exception it throws
		// arrives wrapped in InvocationTargetException.
		Method method = DRJDBCConnection.class.getDeclaredMethod("getConnectionSettings", ConnSettingRequestMap.class);
		method.setAccessible(true);
		return (DRJDBCConnectionSettings) method.invoke(in_connection, request);
	}
}
