package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.drill.core.DRJDBCDriver;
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
 * Runs a fixed INFORMATION_SCHEMA query and keeps only the rows whose columns match the search
 * patterns of the arguments and, where a schema column is read, the connection's schema lists.
 */
abstract class DRJDBCFilteredMetadataSource implements IMetadataSource {

	protected ILogger 					m_logger;
	protected DRJDBCConnectionSettings 	m_settings;
	protected DRJDBCResultSet 			m_results;
	private Map<MetadataSourceColumnTag, String> m_arguments;
	private Map<MetadataSourceColumnTag, Integer> m_columns;
	private boolean 					m_isFetching = false;

	/**
	 * @param in_columns The query column of each tag that is read as it is; a search pattern of
	 * the same tag is matched against it.
	 */
	protected DRJDBCFilteredMetadataSource(
			ILogger log,
			DRJDBCClient client,
			Map<MetadataSourceColumnTag, String> arguments,
			String in_query,
			Map<MetadataSourceColumnTag, Integer> in_columns) throws ErrorException {
		LogUtilities.logFunctionEntrance(log, client, arguments);

		m_logger = log;
		m_settings = client.getSettings();
		m_arguments = arguments;
		m_columns = in_columns;
		m_results = new DRJDBCResultSet(client, client.executeStatementDirect(in_query), m_logger);
	}

	@Override
	public void close() {
		LogUtilities.logFunctionEntrance(m_logger);

		m_results.close();
	}

	@Override
	public void closeCursor() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);

		m_results.closeCursor();
	}

	/**
	 * Reads the tag's query column as it is.
	 */
	@Override
	public boolean getMetadata(MetadataSourceColumnTag columnTag,
			long dataOffset,
			long bufferLength,
			DataWrapper dataWrapper) throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger, columnTag, dataOffset, bufferLength);

		Integer column = m_columns.get(columnTag);
		if (null == column) {
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(
				DRJDBCMessageKey.METADATA_COLUMN_NOT_FOUND.name(),
				new String[] {columnTag.toString()});
		}
		return m_results.getData(column, dataOffset, bufferLength, dataWrapper);
	}

	/**
	 * Moves to the next row of the query; like moveToNextRow, this advances the cursor.
	 */
	@Override
	public boolean hasMoreRows() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);

		return m_results.hasMoreRows();
	}

	/**
	 * Moves to the next row that matches, skipping the others.
	 */
	@Override
	public boolean moveToNextRow() {
		LogUtilities.logFunctionEntrance(m_logger);

		try {
			boolean hasRow;
			if (m_isFetching) {
				hasRow = hasMoreRows();
			} else {
				m_isFetching = true;
				// The first move loads the first batch; the second one tells whether a row is
				// available.
				m_results.moveToNextRow();
				hasRow = m_results.moveToNextRow();
			}
			while (hasRow && !isRowShown()) {
				hasRow = hasMoreRows();
			}
			return hasRow;
		} catch (ErrorException errorException) {
			// Errors are reported as no more rows, since this method cannot throw ErrorException.
			return false;
		}
	}

	/**
	 * The current row's value of a query column as text, or null.
	 */
	protected String getString(int in_column) throws ErrorException {
		DataWrapper data = new DataWrapper();
		m_results.getData(in_column, 0, -1, data);
		return data.isNull() ? null : data.getObject().toString();
	}

	private boolean isRowShown() throws ErrorException {
		for (Map.Entry<MetadataSourceColumnTag, String> argument : m_arguments.entrySet()) {
			Integer column = m_columns.get(argument.getKey());
			if (null != column && !DRJDBCMetadataSourceHelper.matchesPattern(argument.getValue(), getString(column))) {
				return false;
			}
		}
		Integer schemaColumn = m_columns.get(MetadataSourceColumnTag.SCHEMA_NAME);
		return null == schemaColumn || DRJDBCMetadataSourceHelper.isSchemaShown(m_settings, getString(schemaColumn));
	}
}
