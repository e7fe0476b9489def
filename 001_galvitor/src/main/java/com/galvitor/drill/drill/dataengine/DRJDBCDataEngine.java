/*
 * Creates the per-statement objects that reach Drill. prepare hands each query text to a new
 * DRJDBCQueryExecutor, and makeNewMetadataSource maps each catalog-function request to a metadata
 * source. Both use the client passed in at construction. prepare reads the direct-execution flag,
 * so setDirectExecute affects only executors prepared after it is called.
 */
package com.galvitor.drill.drill.dataengine;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCCatalogOnlyMetadataSource;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCColumnsMetadataSource;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCSchemaOnlyMetadataSource;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCTableTypeOnlyMetadataSource;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCTablesMetadataSource;
import com.galvitor.drill.drill.dataengine.metadata.DRJDBCTypeInfoMetadataSource;
import com.galvitor.drill.dsi.core.interfaces.IStatement;
import com.galvitor.drill.dsi.dataengine.impl.DSIDataEngine;
import com.galvitor.drill.dsi.dataengine.impl.DSIEmptyMetadataSource;
import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.interfaces.IQueryExecutor;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.dsi.exceptions.ParsingException;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Map;

/**
 * 
 * Implements DSIDataEngine as the JDBC data engine object.
 * 
 */
public class DRJDBCDataEngine extends DSIDataEngine {

    /**
     * Starts false. prepare passes it to each new executor, and false makes that executor send a
     * query to Drill while it is being constructed, unless DRJDBCCoreUtils.isRowCountResultHelper
     * accepts the text.
     */
    private boolean m_isDirectExecution;
    /**
     * The same client is handed to every executor and to every Drill-backed metadata source built
     * here.
     */
    private DRJDBCClient m_client;

    /**
     * Construct a DRJDBCDataEngine object that refers to the given DRJDBCStatement
     * object.
     * 
     * @param in_statement: The DRJDBCStatement object.
     * @throws ErrorException
     */
    public DRJDBCDataEngine(IStatement in_statement, DRJDBCClient in_client,
                                ILogger in_log)
        throws ErrorException
    {
        super(in_statement);
        LogUtilities.logFunctionEntrance(getLog(), in_statement, in_client);

        m_client = in_client;
        m_isDirectExecution = false;
    }

    /**
     * Returns an IQueryExecutor object that can be used to prepare a
     * statement.
     *
     */
    @Override
    public IQueryExecutor prepare(String in_statementText)
            throws ParsingException, ErrorException
    {
        LogUtilities.logFunctionEntrance(getLog(), in_statementText);

        // Each call makes a new executor, which keeps the flag value current at this moment.
        return new DRJDBCQueryExecutor(m_client, getLog(), 
                                            in_statementText, m_isDirectExecution);
    }

    /**
     * Nothing resets the flag, so once this runs, every later prepare on this engine creates a
     * direct executor.
     */
    @Override
    public void setDirectExecute(){
        LogUtilities.logFunctionEntrance(getLog());
        m_isDirectExecution = true;
    }

    /**
     * Chooses a source by request kind and passes the search patterns to the Drill-backed sources.
     */
    @Override
    protected
    IMetadataSource makeNewMetadataSource
    (
        MetadataSourceID in_metadataSourceID,
        Map<MetadataSourceColumnTag, String> metadataSearchPatterns,
        String in_catalog,
        String in_schema,
        boolean in_typeInfoEscapePassed
    )
    throws ErrorException
    {
        IMetadataSource source = null;    
        switch (in_metadataSourceID)
        {
            // This is the only case that leaves source null, so the caller receives null for this
            // request.
            case CATALOG_SCHEMA_ONLY:
                // No metadata source for this request.
                break;
        
            case SCHEMA_ONLY:
                source = new DRJDBCSchemaOnlyMetadataSource(getLog(), m_client, metadataSearchPatterns);
                break;

            case CATALOG_ONLY:
                source = new DRJDBCCatalogOnlyMetadataSource(getLog(), m_client, metadataSearchPatterns);
                break;

            case COLUMNS:
                source = new DRJDBCColumnsMetadataSource(getLog(), m_client, metadataSearchPatterns);
                break;

            case TABLES:
                source = new DRJDBCTablesMetadataSource(getLog(), m_client, metadataSearchPatterns);
                break;

            case TABLETYPE_ONLY:
                source = new DRJDBCTableTypeOnlyMetadataSource(getLog(), m_client, metadataSearchPatterns);
                break;

            // Type info is built from the log alone, with neither the client nor the search
            // patterns.
            case TYPE_INFO:
                source = new DRJDBCTypeInfoMetadataSource(getLog());
                break;

            // This case and the four after it get the same empty source class as the default
            // branch, which also covers any ID not named here.
            case PRIMARY_KEYS:
                source = new DSIEmptyMetadataSource(getLog());
                break;

            case FOREIGN_KEYS:
                source = new DSIEmptyMetadataSource(getLog());
                break;

            case COLUMN_PRIVILEGES:
                source = new DSIEmptyMetadataSource(getLog());
                break;

            case TABLE_PRIVILEGES:
                source = new DSIEmptyMetadataSource(getLog());
                break;

            case STATISTICS:
                source = new DSIEmptyMetadataSource(getLog());
                break;

            default:
                source = new DSIEmptyMetadataSource(getLog());
                break;
        }
        
        return source;
    }
}
