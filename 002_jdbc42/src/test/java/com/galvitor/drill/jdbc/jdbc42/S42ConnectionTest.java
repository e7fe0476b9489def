package com.galvitor.drill.jdbc.jdbc42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCConnection;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;

import org.junit.Test;

/**
 * The connection's properties, auto-commit and close.
 */
public class S42ConnectionTest
{
	/**
	 * Driver and connection properties, the product's from the server.
	 */
	@Test
	public void metaDataReportsDriverAndConnectionProperties() throws Exception
	{
		try (DSS42Connection connection = ServerConnections.open())
		{
			DatabaseMetaData metaData = connection.getMetaData();
			assertEquals("DrillJDBC 01.05.06.1012", metaData.getDriverName() + " " + metaData.getDriverVersion());
			assertEquals("Apache Drill Server", metaData.getDatabaseProductName());
			assertTrue(metaData.getDatabaseProductVersion(), metaData.getDatabaseProductVersion().matches("01\\.\\d\\d\\.\\d{4}"));
			assertEquals("`", metaData.getIdentifierQuoteString());
			assertTrue(metaData.isReadOnly() && connection.isReadOnly());
			assertTrue(metaData.supportsSchemasInDataManipulation() && metaData.supportsSchemasInTableDefinitions());
			assertFalse(metaData.supportsCatalogsInDataManipulation() || metaData.supportsCatalogsInTableDefinitions());
			assertFalse(metaData.supportsSavepoints());
			assertFalse(metaData.supportsStoredProcedures() || metaData.supportsStoredFunctionsUsingCallSyntax());
			assertFalse(metaData.supportsTransactions());
		}
	}

	/**
	 * Without transactions auto-commit stays on, and turning it off posts a warning.
	 */
	@Test
	public void autoCommitStaysOnWithWarning() throws Exception
	{
		try (DSS42Connection connection = ServerConnections.open())
		{
			connection.setAutoCommit(false);
			assertTrue(connection.getAutoCommit());
			SQLWarning warning = connection.getWarnings();
			assertEquals("01S02", warning.getSQLState());
			assertTrue(warning.getMessage(), warning.getMessage().endsWith("auto-commit stays on."));
			assertNull(warning.getNextWarning());
			connection.clearWarnings();
			assertNull(connection.getWarnings());
		}
	}

	/**
	 * Close ends the Drill session; the connection then refuses work.
	 */
	@Test
	public void closeEndsTheSession() throws Exception
	{
		DSS42Connection connection = ServerConnections.open();
		connection.setAutoCommit(true);
		assertNull(connection.getWarnings());
		DRJDBCClient client = ((DRJDBCConnection) connection.m_connection).getDrillClient();
		assertEquals("Apache Drill Server", client.getServerName());
		connection.close();
		assertTrue(connection.isClosed());
		try
		{
			client.getServerName();
			fail("the session is open");
		}
		catch (ErrorException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("No valid connection"));
		}
		try
		{
			connection.createStatement();
			fail("the connection is open");
		}
		catch (SQLException e)
		{
			assertEquals("08003", e.getSQLState());
		}
	}
}
