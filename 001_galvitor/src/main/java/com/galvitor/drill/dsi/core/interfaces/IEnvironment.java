package com.galvitor.drill.dsi.core.interfaces;

import com.galvitor.drill.dsi.core.impl.DSIDriver;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * An environment of a driver, which creates its connections.
 */
public interface IEnvironment
{
	public IConnection createConnection() throws ErrorException;

	public DSIDriver getParentDriver();

	public void close();
}
