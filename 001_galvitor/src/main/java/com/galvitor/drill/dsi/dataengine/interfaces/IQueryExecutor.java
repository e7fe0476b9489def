/*
 * Interface for the lifecycle of one prepared statement. Parameter metadata, types and values may
 * be pushed, execute runs the statement with the contexts and a warning listener, and getResults
 * hands back the result sets in order. DrillTestSupport.query shows the plain path: execute, then
 * getResults, then the first result.
 */
package com.galvitor.drill.dsi.dataengine.interfaces;

import com.galvitor.drill.dsi.dataengine.utilities.ExecutionContexts;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionResults;
import com.galvitor.drill.dsi.dataengine.utilities.ParameterInputValue;
import com.galvitor.drill.dsi.dataengine.utilities.ParameterMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.TypeMetadata;
import com.galvitor.drill.dsi.exceptions.BadDefaultParamException;
import com.galvitor.drill.dsi.exceptions.ExecutingException;
import com.galvitor.drill.dsi.exceptions.OperationCanceledException;
import com.galvitor.drill.dsi.exceptions.ParsingException;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs one prepared query and keeps its results.
 */
public interface IQueryExecutor
{
	public void cancelExecute() throws ErrorException;

	public void clearCancel();

	public void clearPushedParamData() throws ErrorException;

	public void close();

	/**
	 * OperationCanceledException reports SQL state HY008. BadDefaultParamException,
	 * ParsingException and ExecutingException are all built with DIAG_GENERAL_ERROR and report
	 * HY000.
	 */
	public void execute(ExecutionContexts in_executionContexts, IWarningListener in_warningListener)
		throws BadDefaultParamException, ParsingException, ExecutingException, OperationCanceledException,
		ErrorException;

	public void finalizePushedParamData() throws ErrorException;

	public ArrayList<ParameterMetadata> getMetadataForParameters() throws ErrorException;

	public int getNumParams() throws ErrorException;

	public ExecutionResults getResults() throws ErrorException;

	/**
	 * ParameterInputValue and ExecutionContexts declare no members, so no parameter data travels
	 * through these calls.
	 */
	public void pushParamData(int in_parameterNumber, ParameterInputValue in_parameterInputValue)
		throws BadDefaultParamException, ErrorException;

	public void pushMappedParamTypes(Map<Integer, TypeMetadata> in_dataTypesMapping) throws ErrorException;
}
