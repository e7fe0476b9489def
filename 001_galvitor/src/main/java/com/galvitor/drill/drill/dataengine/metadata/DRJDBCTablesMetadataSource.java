package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.dataengine.DRJDBCExecutionContext;
import com.galvitor.drill.drill.dataengine.DRJDBCResultSet;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.utilities.DSITypeUtilities;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Map;

/**
 * Lists tables from INFORMATION_SCHEMA.TABLES. The rows are filtered by the catalog, schema, type
 * and name patterns in the arguments, plus the connection's schema filter.
 */
public class DRJDBCTablesMetadataSource implements IMetadataSource {

	static final String	SCHEMA_NAME = "TABLE_SCHEMA";
	static final String	SCHEMA_FILTER_PREFIX = " WHERE ";

	private DRJDBCClient 				m_client;
	private ILogger 					m_logger;
	private DRJDBCExecutionContext 		m_context;
	private DRJDBCResultSet 			m_results;
	private DRJDBCConnectionSettings 	m_settings;
	private boolean 					m_isFetching = false;

	/**
	 * Constructor
	 * 
	 * @param log
	 * @param client
	 * @param arguments
	 * @throws ErrorException
	 */
	public DRJDBCTablesMetadataSource(
			ILogger log,  
			DRJDBCClient client, 
			Map<MetadataSourceColumnTag, String> arguments) throws ErrorException {
		LogUtilities.logFunctionEntrance(log, client, arguments);
		
		m_logger = log;
		m_client = client;
		m_settings = m_client.getSettings();

		// A missing key gives null, and a null or empty value adds no filter. The arguments map
		// itself must be non-null.
		String catalog = arguments.get(MetadataSourceColumnTag.CATALOG_NAME);
		String schemaPattern = arguments.get(MetadataSourceColumnTag.SCHEMA_NAME);
		String tablePattern = arguments.get(MetadataSourceColumnTag.TABLE_NAME);
		String tableType = arguments.get(MetadataSourceColumnTag.TABLE_TYPE);
		
		// The result set for this query needs to be sorted by TABLE_TYPE,
		// TABLE_CAT, TABLE_SCHEMA, and TABLE_NAME.
		boolean whereFilterApplied = false;
		String query = "SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, " 
				+ "TABLE_TYPE FROM INFORMATION_SCHEMA.`TABLES`";
		
		// add catalog filter
		if (null != catalog && !catalog.equals("")) {
			// whereFilterApplied is set by the first filter added. That filter is joined with "
			// WHERE " and every later one with " AND ".
			if (whereFilterApplied) {
				// Doubling single quotes keeps the pattern inside one SQL literal. The Java string
				// '\\' is a single backslash in SQL, so a backslash in the pattern escapes % or _.
				// Example: schema "dfs.tmp" and type "TABLE" give "WHERE TABLE_SCHEMA LIKE
				// 'dfs.tmp' ESCAPE '\' AND TABLE_TYPE LIKE 'TABLE' ESCAPE '\'".
				query += " AND TABLE_CATALOG LIKE '" + catalog.replace("'", "''") + "' ESCAPE '\\'";
			} else {
				query += " WHERE TABLE_CATALOG LIKE '" + catalog.replace("'", "''") + "' ESCAPE '\\'";
				whereFilterApplied = true;
			}
		}
		
		// add schema filter
		if(null != schemaPattern && !schemaPattern.equals("")) {
			if (whereFilterApplied) {
				query += " AND TABLE_SCHEMA LIKE '" + schemaPattern.replace("'", "''") + "' ESCAPE '\\'";
			} else {
				query += " WHERE TABLE_SCHEMA LIKE '" + schemaPattern.replace("'", "''") + "' ESCAPE '\\'";
				whereFilterApplied = true;
			}
		}
		
		// add table type filter
		if (null != tableType && !tableType.equals("")) {
			if (whereFilterApplied) {
				query += " AND TABLE_TYPE LIKE '" + tableType.replace("'", "''") + "' ESCAPE '\\'";
			} else {
				query += " WHERE TABLE_TYPE LIKE '" + tableType.replace("'", "''") + "' ESCAPE '\\'";
				whereFilterApplied = true;
			}
		}
		
		// add table name filter
		if(null != tablePattern && !tablePattern.equals("")) {
			if (whereFilterApplied) {
				query += " AND TABLE_NAME LIKE '" + tablePattern.replace("'", "''") + "' ESCAPE '\\'";
			} else {
				query += " WHERE TABLE_NAME LIKE '" + tablePattern.replace("'", "''") + "' ESCAPE '\\'";
				whereFilterApplied = true;
			}
		}

		// filter schemas
		String schemaFilter = DRJDBCMetadataSourceHelper.genSchemaFilterQuery(m_settings, SCHEMA_NAME);

		// The helper's result must not be null, since isEmpty is called on it.
		if (!schemaFilter.isEmpty()) {
			if (whereFilterApplied) {
				// The parentheses keep any OR inside the schema filter from binding to the earlier
				// conditions.
				query += " AND (" + schemaFilter + ")";
			} else {
				// No parentheses are needed when this is the only condition. whereFilterApplied is
				// left unchanged because only the ORDER BY follows.
				query += SCHEMA_FILTER_PREFIX + schemaFilter;
			}
		}

		// add order by clause
		query += " ORDER BY TABLE_TYPE, TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME";

		m_context = m_client.executeStatementDirect(query);
		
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
		case CATALOG_NAME:
			// Indexes 0 to 3 follow the order of the SELECT list, so a change to that list must be
			// matched here.
			wasNull = m_results.getData(0, dataOffset, bufferLength, dataWrapper);
			break;
			
		case SCHEMA_NAME:
			wasNull = m_results.getData(1, dataOffset, bufferLength, dataWrapper);
			break;
		
		case TABLE_NAME:
			wasNull = m_results.getData(2, dataOffset, bufferLength, dataWrapper);
			break;
		
		case TABLE_TYPE:
			wasNull = m_results.getData(3, dataOffset, bufferLength, dataWrapper);
			break;
		
		case REMARKS:
			// REMARKS is not selected from the table; every row reports the same fixed text.
			wasNull = DSITypeUtilities.outputVarCharStringData(
					"Any query with 'select' in it will return this table.", 
					dataWrapper,
					dataOffset,
					bufferLength);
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
				return false;
			}
		}
		m_isFetching = true;

		try {
			// The first move's result is not used; the second one tells whether a row is available.
			m_results.moveToNextRow();
			return m_results.moveToNextRow();
		} catch (ErrorException errorException) {
			// Errors are reported as no more rows, since this method cannot throw ErrorException.
			return false;
		}
	}

}
