/*
 * Collects warnings in posting order. Every method locks the instance, and getWarnings returns a
 * snapshot copy, so callers can iterate it while others post.
 */
package com.galvitor.drill.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects posted warnings until they are cleared.
 */
public class WarningListener implements IWarningListener
{
	private final List<Warning> m_warnings = new ArrayList<Warning>();

	@Override
	public synchronized void postWarning(Warning in_warning)
	{
		m_warnings.add(in_warning);
	}

	public synchronized List<Warning> getWarnings()
	{
		// The copy is made under the lock, so a concurrent post can never show up half-added.
		return new ArrayList<Warning>(m_warnings);
	}

	public synchronized void clear()
	{
		m_warnings.clear();
	}
}
