/*
 * Wraps a single IResultSet so that ExecutionResults can list it; the reference is fixed once
 * built.
 */
package com.galvitor.drill.dsi.dataengine.utilities;

import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;

/**
 * One result of an execution.
 */
public class ExecutionResult
{
	private final IResultSet m_result;

	public ExecutionResult(IResultSet in_result)
	{
		m_result = in_result;
	}

	public IResultSet getResult()
	{
		return m_result;
	}
}
