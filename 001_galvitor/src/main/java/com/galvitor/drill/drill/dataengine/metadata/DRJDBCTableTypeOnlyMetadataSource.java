package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.dataengine.DRJDBCExecutionContext;
import com.galvitor.drill.drill.dataengine.DRJDBCResultSet;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Map;

/**
 * Lists each distinct table type in INFORMATION_SCHEMA.TABLES as one row with a single TABLE_TYPE
 * column. The query runs in the constructor, so a failure there surfaces as an ErrorException from
 * construction.
 */
public class DRJDBCTableTypeOnlyMetadataSource implements IMetadataSource {

	private DRJDBCClient 				m_client;
	private ILogger 					m_logger;
	private DRJDBCExecutionContext 		m_context;
	private DRJDBCResultSet 			m_results;
	private boolean 					m_isFetching = false;

	/**
	 * Constructor
	 * 
	 * @param log
	 * @param client
	 * @param arguments
	 * @throws ErrorException
	 */
	public DRJDBCTableTypeOnlyMetadataSource(
			ILogger log,  
			DRJDBCClient client, 
			Map<MetadataSourceColumnTag, String> arguments) throws ErrorException {
		LogUtilities.logFunctionEntrance(log, client, arguments);

		m_logger = log;
		m_client = client;

		// LIKE '%' drops rows whose TABLE_TYPE is null, since LIKE on null is never true. DISTINCT
		// gives each type once. The arguments map is only logged.
		String statementString = "select DISTINCT TABLE_TYPE from INFORMATION_SCHEMA.`TABLES` WHERE TABLE_TYPE LIKE '%'";
		m_context = m_client.executeStatementDirect(statementString);

		m_results = new DRJDBCResultSet(m_client, m_context, m_logger);
	}


	/**
	 * Closes result set
	 */
	@Override
	public void close() {
		LogUtilities.logFunctionEntrance(m_logger);

		m_results.close();		
	}

	/**
	 * Closes the cursor on the result set
	 */
	@Override
	public void closeCursor() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);

		m_results.closeCursor();
	}

	/**
	 * Retrieves the requested column of the current row from the result set.
	 */
	@Override
	public boolean getMetadata(MetadataSourceColumnTag columnTag, 
			long dataOffset, 
			long bufferLength,
			DataWrapper dataWrapper) throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger, columnTag, dataOffset, bufferLength);

		boolean wasNull;
		
		switch (columnTag) {
		case TABLE_TYPE:
			// Index 0 is the only column the query selects.
			wasNull = m_results.getData(0, dataOffset, bufferLength, dataWrapper);
			break;
			
		default:
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(
				DRJDBCMessageKey.METADATA_COLUMN_NOT_FOUND.name(),
				new String[] {columnTag.toString()});
		}

		return wasNull;
	}
	
	/**
	 * Returns whether or not there are more rows left in the cursor
	 * on the result set.
	 */
	@Override
	public boolean hasMoreRows() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);

		return m_results.hasMoreRows();
	}

	/**
	 * Moves the cursor forward on the rowset
	 * @return If there is more data to be moved forwards to
	 */
	@Override
	public boolean moveToNextRow() {
		LogUtilities.logFunctionEntrance(m_logger);

		// m_isFetching is never cleared in this class, so only the first call loads the first
		// batch. Later calls advance through hasMoreRows, which moves the result set's cursor.
		if (m_isFetching) {
			try {
				return hasMoreRows();
			} catch (ErrorException errorException) {
				// Errors are reported as no more rows, since this method cannot throw
				// ErrorException.
				return false;
			}
		}
		m_isFetching = true;

		try {
			// The first move's result is not used; the second one tells whether a row is available.
			m_results.moveToNextRow();
			return m_results.moveToNextRow();
		} catch (ErrorException errorException) {
			return false;
		}
	}

}
