/*
 * Runs the client against live servers. A direct session reports a server name containing "Drill"
 * and major version 1, and after it is closed, calls fail with a connection error. A session
 * opened through a ZooKeeper path also reports major version 1. An address where nothing listens
 * fails while the client is being built.
 */
package com.galvitor.drill.drill.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.drill.DrillTestSupport;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.support.exceptions.ErrorException;

import org.junit.Test;

public class DRJDBCClientTest
{
	@Test
	public void directSessionReportsTheServerUntilClosed() throws ErrorException
	{
		DRJDBCClient client = DrillTestSupport.client(DrillTestSupport.settings(null, null, null), "drillbit",
			DrillTestSupport.DRILLBIT);
		assertTrue(client.getServerName(), client.getServerName().contains("Drill"));
		assertEquals(1, client.getServerVersionInfo().getMajorVersion());

		// Closing twice must not throw; the second call finds the session already ended.
		client.closeSession();
		client.closeSession();
		try
		{
			client.getServerName();
			fail();
		}
		catch (ErrorException e)
		{
			// The outer exception carries the message, and its ErrorException cause carries the
			// SQL state.
			assertTrue(e.getMessage(), e.getMessage().endsWith("Connection error: No valid connection"));
			assertEquals("08003", ((ErrorException) e.getCause()).getSQLState());
		}
	}

	@Test
	public void zooKeeperSessionFindsTheDrillbit() throws ErrorException
	{
		String zk = "localhost:2181/drill/drillbits1";
		DRJDBCClient client = DrillTestSupport.client(
			new DRJDBCConnectionSettings(null, "zk=" + zk, null, null, null, null, null, null, null), "zk", zk);
		assertEquals(1, client.getServerVersionInfo().getMajorVersion());
		client.closeSession();
	}

	@Test
	public void addressWhereNothingListensIsALinkFailure() throws ErrorException
	{
		DRJDBCConnectionSettings settings = new DRJDBCConnectionSettings("drillbit=localhost:1", null, null, null, null,
			null, null, null, null);
		try
		{
			// The connection is attempted while the client is built, so this call already throws.
			DrillTestSupport.client(settings, "drillbit", "localhost:1");
			fail();
		}
		catch (ErrorException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith(DrillTestSupport.MESSAGE_PREFIX + "Connection error: "));
			ErrorException cause = (ErrorException) e.getCause();
			assertEquals("08S01", cause.getSQLState());
			// The cause's message is only the address that could not be reached.
			assertEquals("localhost:1", cause.getMessage());
		}
	}
}
