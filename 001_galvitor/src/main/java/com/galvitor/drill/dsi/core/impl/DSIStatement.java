/*
 * Ties a statement to its connection and uses the connection's log instead of keeping its own.
 */
package com.galvitor.drill.dsi.core.impl;

import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.dsi.core.interfaces.IStatement;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Base of a statement, kept by its connection.
 */
public abstract class DSIStatement implements IStatement
{
	private final IConnection m_connection;

	protected DSIStatement(IConnection in_connection) throws ErrorException
	{
		m_connection = in_connection;
	}

	@Override
	public IConnection getParentConnection()
	{
		return m_connection;
	}

	public ILogger getLog()
	{
		// Looked up through the connection on each call, so a statement logs wherever its
		// connection logs.
		return m_connection.getConnectionLog();
	}
}
