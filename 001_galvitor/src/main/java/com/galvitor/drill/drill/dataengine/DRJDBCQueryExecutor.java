package com.galvitor.drill.drill.dataengine;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.commons.SettingsKeys;
import com.galvitor.drill.drill.core.DRJDBCCoreUtils;
import com.galvitor.drill.dsi.dataengine.interfaces.IQueryExecutor;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionContexts;
import com.galvitor.drill.dsi.dataengine.utilities.ExecutionResults;
import com.galvitor.drill.dsi.dataengine.utilities.ParameterInputValue;
import com.galvitor.drill.dsi.dataengine.utilities.ParameterMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.TypeMetadata;
import com.galvitor.drill.dsi.exceptions.BadDefaultParamException;
import com.galvitor.drill.dsi.exceptions.ExecutingException;
import com.galvitor.drill.dsi.exceptions.OperationCanceledException;
import com.galvitor.drill.dsi.exceptions.ParsingException;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.Map;

/*
 * 
 * Implements IQueryExecutor. This class meant to handle queries preparation and 
 * executions. 
 * The class stores the results from executed queries.
 *
 */
public class DRJDBCQueryExecutor implements IQueryExecutor {

    ///The Statement text.
    private String m_query;
    ///Indicates direct execution (no prepare step).
    private boolean m_isDirectExecute;
    /** Drill client object */
    private DRJDBCClient m_client;
    /** logger object */
    private ILogger m_logger;
    /** ExecutionResults result object */
    private ExecutionResults m_results;

    ///The lock for cancellation.
    private final Object m_isCancelledLock = new Object();
    ///Indicates the cancellation status.
    private boolean m_isCancelled;

    /**
     * Null until a query has been sent; cancelExecute checks for this.
     */
    private DRJDBCExecutionContext m_context;

    /**
     * Returns a new instance of DRJDBCQueryExecutor. Takes a new Drill client and logger.
     *  
     * @param in_client: The Java Drill client.
     * @param in_logger: The logger object.
     * @param in_statementText: The query to execute.
     * 
     */
    public DRJDBCQueryExecutor(DRJDBCClient in_client, ILogger in_logger,
                               String in_statementText, boolean in_isDirectExecute)
            	 throws ErrorException 		
    {
        LogUtilities.logFunctionEntrance(in_logger, in_client, in_statementText, in_isDirectExecute);

    	m_client = in_client;
    	m_logger = in_logger;
    	
        m_query = in_statementText;
        m_results = new ExecutionResults();
        m_isDirectExecute = in_isDirectExecute;
    	
        // Prepare mode sends a query now, so that a result set exists before execute is called. A
        // row-count statement is not sent, so that it runs only once, in execute.
        if (!m_isDirectExecute && !DRJDBCCoreUtils.isRowCountResultHelper(m_query)){ 
            // Run a SELECT with LIMIT 0 to obtain the result metadata.
            String[] words = m_query.split(" ", 2);
            String metadataQuery = m_query;
            if (words[0].equalsIgnoreCase("select")){
                metadataQuery = "SELECT * FROM (" + m_query + ") T LIMIT 0";
            }

    	    m_context = m_client.executeStatementDirect(metadataQuery);
            // cancelExecute treats a non-null id as the sign that a server-side cancel can be
            // sent.
            m_context.m_queryID = m_context.m_resultListener.getQueryId();

        	DRJDBCResultSet drjdbcResSet = new DRJDBCResultSet(m_client, m_context, m_logger);

        	drjdbcResSet.openCursor();
            drjdbcResSet.doMoveToNextRow();
            // This becomes the only entry in m_results; execute later takes it back out and gives
            // it the new context.
            m_results.addResultSet(drjdbcResSet);
        }
        else{
            // Direct mode adds a result set with no context; execute replaces m_results with a new
            // one on every call. A prepared row-count statement's result set gets its context in
            // execute.
            DRJDBCResultSet drjdbcResSet = new DRJDBCResultSet(m_client, m_logger);
            m_results.addResultSet(drjdbcResSet);
        }
    }
    
    /**
     * Cancel the current query. Sets cancellation state.
     * 
     */
    @Override
    public void cancelExecute() throws ErrorException 
    {
        LogUtilities.logFunctionEntrance(m_logger);
        setIsCancelled(true);

        // Without a query id, the listener is released instead of sending a cancel to the server.
        // The flag set above still makes execute throw once it gets the id.
        if (null != m_context){
            if (null != m_context.m_queryID){
                m_client.cancel(m_context.m_queryID);
            }
            else{    
               m_context.m_resultListener.releaseQueryIdLatchForCancel();
            }
        }

        // m_results holds at most one result set, so only the first one is cancelled.
        if (m_results.getResultItr().hasNext()){
            final DRJDBCResultSet drjdbcRes = (DRJDBCResultSet) m_results.getResultItr().next().getResult();
            drjdbcRes.cancel();
        }
    }

    /**
     * Clear the current query cancel. Clears cancellation state.
     * 
     */
    @Override
    public void clearCancel() 
    {
        LogUtilities.logFunctionEntrance(m_logger);

        setIsCancelled(false);

        if (m_results.getResultItr().hasNext()){
            final DRJDBCResultSet drjdbcRes = (DRJDBCResultSet) m_results.getResultItr().next().getResult();        
            drjdbcRes.clearCancel();
        }
    }

    @Override
    public void clearPushedParamData() throws ErrorException 
    {
        LogUtilities.logFunctionEntrance(m_logger);
    }

    @Override
    public void close() {
        LogUtilities.logFunctionEntrance(m_logger);
    }

    @Override
    public void execute(ExecutionContexts in_executionContexts,
            IWarningListener in_warningListener) 
                throws BadDefaultParamException, ParsingException, 
                    ExecutingException, OperationCanceledException, ErrorException
    {
        LogUtilities.logFunctionEntrance(m_logger, in_executionContexts);
        DRJDBCResultSet drjdbcResSet;

        // The full statement is sent on every call, even after the LIMIT 0 query that ran in
        // prepare mode.
        m_context = m_client.executeStatementDirect(m_query);

        if (m_isDirectExecute) { //if it is direct
            m_results = new ExecutionResults();
            drjdbcResSet = new DRJDBCResultSet(m_client, m_context, m_logger);
            m_results.addResultSet(drjdbcResSet);
        }
        else{
            drjdbcResSet = (DRJDBCResultSet) m_results.getResultItr().next().getResult();
            drjdbcResSet.updateContext(m_context);
        }

        // The id is stored before the cancel check, so that cancelExecute and the check below both
        // have it.
        m_context.m_queryID = m_context.m_resultListener.getQueryId();
        // This catches a cancel that arrived while the query was being started. The query is
        // cancelled on the server, its listener is released so that the connection reads on, and
        // the cancel error is raised.
        if (isCancelled()){
            m_client.cancel(m_context.m_queryID);
            m_context.m_resultListener.terminate();

            throw new OperationCanceledException(SettingsKeys.ERROR, "OP_CANCELLED_ERR");
        }

        drjdbcResSet.openCursor();
        drjdbcResSet.doMoveToNextRow();
    }

    @Override
    public void finalizePushedParamData() throws ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);
    }

    @Override
    public ArrayList<ParameterMetadata> getMetadataForParameters() throws ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);

        // Parameters are not supported; statements are sent as plain text, which is why
        // getNumParams returns 0.
        return new ArrayList<>();
    }

    @Override
    public int getNumParams() throws ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);
    
        return 0;
    }

    /**
     * Return the result object of this query.
     * 
     */
    @Override
    public ExecutionResults getResults() throws ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);

        if (null == m_results){
            m_results = new ExecutionResults();
        }
        
        return m_results;
    }

    @Override
    public void pushParamData(int in_parameterNumber,
            ParameterInputValue in_parameterInputValue)
            throws BadDefaultParamException, ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);
    }

    @Override
    public void pushMappedParamTypes(
            Map<Integer, TypeMetadata> in_dataTypesMapping)
            throws ErrorException {
        LogUtilities.logFunctionEntrance(m_logger);
    }

	/**
	 * The flag is read and written only under m_isCancelledLock, so a change made by cancelExecute
	 * is seen by execute and clearCancel.
	 */
	private boolean isCancelled() {
        synchronized (m_isCancelledLock) {
            return m_isCancelled;
        }
	}
	
    /**
     * 
     * Set the statement cancel state.
     * 
     * @param in_isCancelled: The cancellation state.
     * 
     */ 
	private void setIsCancelled(boolean in_isCancelled) {
		synchronized (m_isCancelledLock) {
			m_isCancelled = in_isCancelled;
		}
	}
}
