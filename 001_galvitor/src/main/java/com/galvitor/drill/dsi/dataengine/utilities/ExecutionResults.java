/*
 * Collects result sets in the order they are added, each wrapped in an ExecutionResult.
 * DrillTestSupport.query reads the first entry.
 */
package com.galvitor.drill.dsi.dataengine.utilities;

import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The results of an execution, in order.
 */
public class ExecutionResults
{
	private final List<ExecutionResult> m_results = new ArrayList<ExecutionResult>();

	public void addResultSet(IResultSet in_result)
	{
		m_results.add(new ExecutionResult(in_result));
	}

	public Iterator<ExecutionResult> getResultItr()
	{
		// The iterator runs over the live list, so adding during iteration makes it throw
		// ConcurrentModificationException.
		return m_results.iterator();
	}
}
