/*
 * Holds a driver's numbered properties and its message source. Subclasses supply the environment
 * factory and the log that environments reach through their parent driver.
 */
package com.galvitor.drill.dsi.core.impl;

import com.galvitor.drill.dsi.core.interfaces.IEnvironment;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.MessageSource;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a driver: its properties by number, its messages and its environments.
 */
public abstract class DSIDriver
{
	protected MessageSource m_msgSrc = new MessageSource();

	/**
	 * Keyed by property number; getProperty returns null for a key that was never set.
	 */
	private final Map<Integer, Variant> m_properties = new HashMap<Integer, Variant>();

	protected DSIDriver() throws ErrorException
	{
	}

	public abstract IEnvironment createEnvironment() throws ErrorException;

	public abstract ILogger getDriverLog();

	public Variant getProperty(int in_key)
	{
		return m_properties.get(in_key);
	}

	/**
	 * Protected, so only subclasses write properties; setting a key again replaces its earlier
	 * value.
	 */
	protected void setProperty(int in_key, Variant in_value) throws ErrorException
	{
		m_properties.put(in_key, in_value);
	}
}
