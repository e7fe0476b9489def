/*
 * Ties an environment to the driver that created it. Its log is the driver's log, looked up on
 * every call.
 */
package com.galvitor.drill.dsi.core.impl;

import com.galvitor.drill.dsi.core.interfaces.IEnvironment;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Base of an environment, kept by its driver.
 */
public abstract class DSIEnvironment implements IEnvironment
{
	private final DSIDriver m_driver;

	protected DSIEnvironment(DSIDriver in_driver) throws ErrorException
	{
		m_driver = in_driver;
	}

	@Override
	public DSIDriver getParentDriver()
	{
		return m_driver;
	}

	public ILogger getLog()
	{
		// Asks the driver each time instead of keeping its own copy.
		return m_driver.getDriverLog();
	}
}
