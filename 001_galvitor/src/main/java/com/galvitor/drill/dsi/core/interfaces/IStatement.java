package com.galvitor.drill.dsi.core.interfaces;

import com.galvitor.drill.dsi.dataengine.interfaces.IDataEngine;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * A statement of a connection, which creates the data engine that runs its queries.
 */
public interface IStatement
{
	public IDataEngine createDataEngine() throws ErrorException;

	public IConnection getParentConnection();

	public void close();
}
