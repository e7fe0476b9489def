/*
 * Adapts ILogger to a named java.util.logging logger and keeps its own locale apart from that
 * logger.
 */
package com.galvitor.drill.dsi.core.impl;

import com.galvitor.drill.support.ILogger;

import java.util.Locale;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * ILogger over java.util.logging; traces at level FINEST.
 */
public class DSILogger implements ILogger
{
	private final Logger m_logger;
	private Locale m_locale = Locale.getDefault();

	public DSILogger(String in_name)
	{
		m_logger = Logger.getLogger(in_name);
	}

	@Override
	public Locale getLocale()
	{
		return m_locale;
	}

	@Override
	public void setLocale(Locale in_locale)
	{
		m_locale = in_locale;
	}

	@Override
	public void logTrace(Supplier<String> in_message)
	{
		// The supplier is evaluated only when FINEST is loggable, so trace text is built only when
		// it will be written.
		m_logger.finest(in_message);
	}
}
