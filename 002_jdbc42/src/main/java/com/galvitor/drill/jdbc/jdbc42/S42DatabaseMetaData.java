/*
 * Answers JDBC DatabaseMetaData calls for an S42Connection from three sources. Most capability
 * flags and the product strings come from the connection's properties, and the driver name and
 * version come from the DSI driver's properties. Catalog, schema, table, column, key, privilege,
 * type and index listings come from the data engine. Every supported listing goes through
 * result(), which checks that the connection is open, turns the non-null name filters into a
 * restriction map and wraps the engine's metadata result in an S42ResultSet. The remaining
 * interface methods throw the exception supplied by S42Connection.notSupported().
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.dsi.core.impl.DSIDriver;
import com.galvitor.drill.dsi.core.utilities.PropertyUtilities;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.support.LogUtilities;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The connection's and driver's properties, and metadata results from the data engine.
 */
public class S42DatabaseMetaData implements DatabaseMetaData
{
	/**
	 * The owning connection. getConnection returns it, its properties answer the flags and product
	 * strings, and its m_connection member leads to the DSI statement, the data engine and the
	 * parent driver.
	 */
	private final S42Connection m_connection;

	/**
	 * Package-private, so instances are made by code in this package; the connection is stored as
	 * given and never replaced.
	 */
	S42DatabaseMetaData(S42Connection in_connection)
	{
		m_connection = in_connection;
	}

	/**
	 * Boolean.parseBoolean yields true only for the text "true" in any letter case, so a null or
	 * any other property value reads as false and the feature is reported as unsupported.
	 */
	private boolean flag(int in_key)
	{
		return Boolean.parseBoolean(m_connection.getProperty(in_key));
	}

	/**
	 * Walks from the inner connection to its parent environment and then to its parent driver, and
	 * reads the property there rather than from the connection. A null Variant comes back as a
	 * null string instead of causing an exception.
	 */
	private String driverProperty(int in_key)
	{
		DSIDriver driver = m_connection.m_connection.getParentEnvironment().getParentDriver();
		Variant value = driver.getProperty(in_key);
		return (null == value) ? null : value.getString();
	}

	/**
	 * The metadata of the id, restricted by catalog, schema and table name and the given tag; null
	 * values do not restrict.
	 */
	private ResultSet result(MetadataSourceID in_id, String in_catalog, String in_schema, String in_table,
		MetadataSourceColumnTag in_tag, String in_value) throws SQLException
	{
		// Entry is logged with all six arguments before the open check, so calls on a closed
		// connection still appear in the log.
		LogUtilities.logFunctionEntrance(m_connection.m_logger, in_id, in_catalog, in_schema, in_table, in_tag,
			in_value);
		// Runs before any statement or engine is created, so a rejected call builds nothing for
		// the engine.
		m_connection.checkIfOpen();
		// An EnumMap keyed by tag holds at most one value per tag. Filters whose value is null are
		// left out entirely, which is how a null argument comes to mean no restriction.
		Map<MetadataSourceColumnTag, String> restrictions = new EnumMap<MetadataSourceColumnTag, String>(
			MetadataSourceColumnTag.class);
		// The two arrays are parallel: values[i] restricts by tags[i], and the fourth pair carries
		// the caller's extra filter such as TABLE_TYPE or COLUMN_NAME. Example: getColumns(null,
		// "s", "t", null) yields the map {SCHEMA_NAME=s, TABLE_NAME=t}.
		String[] values = {in_catalog, in_schema, in_table, in_value};
		MetadataSourceColumnTag[] tags = {MetadataSourceColumnTag.CATALOG_NAME,
			MetadataSourceColumnTag.SCHEMA_NAME, MetadataSourceColumnTag.TABLE_NAME, in_tag};
		for (int i = 0; i < values.length; i++)
		{
			// Both halves must be non-null. The value check drops unset filters, and the tag check
			// drops the fourth pair for callers that pass no extra tag; those callers pass a null
			// value there as well.
			if (null != values[i] && null != tags[i])
			{
				restrictions.put(tags[i], values[i]);
			}
		}
		try
		{
			// A fresh statement and data engine are created from the inner connection on every
			// metadata call. The engine's result for the id and restrictions is wrapped in an
			// S42ResultSet that shares the connection's logger.
			return new S42ResultSet(null, m_connection.m_connection.createStatement().createDataEngine()
				.makeNewMetadataResult(in_id, restrictions), m_connection.m_logger);
		}
		catch (Exception e)
		{
			// Any exception from statement creation, the engine or the wrapper, checked or
			// unchecked, leaves as the SQLException built by the connection.
			throw m_connection.toSQLException(e);
		}
	}

	@Override
	public ResultSet getTables(String in_catalog, String in_schema, String in_name, String[] in_types)
		throws SQLException
	{
		// Only a single requested type becomes a TABLE_TYPE filter. {"TABLE"} restricts to TABLE,
		// while null, an empty array or {"TABLE", "VIEW"} pass null, so tables of every type come
		// back.
		String type = (null != in_types && 1 == in_types.length) ? in_types[0] : null;
		return result(MetadataSourceID.TABLES, in_catalog, in_schema, in_name, MetadataSourceColumnTag.TABLE_TYPE,
			type);
	}

	@Override
	public ResultSet getColumns(String in_catalog, String in_schema, String in_name, String in_column)
		throws SQLException
	{
		// The column argument becomes the COLUMN_NAME filter, and null leaves columns unrestricted
		// like the other name arguments.
		return result(MetadataSourceID.COLUMNS, in_catalog, in_schema, in_name, MetadataSourceColumnTag.COLUMN_NAME,
			in_column);
	}

	@Override
	public ResultSet getSchemas(String in_catalog, String in_schema) throws SQLException
	{
		// Restricted only by catalog and schema; the table slot and the extra tag are null, so
		// they add nothing to the map.
		return result(MetadataSourceID.SCHEMA_ONLY, in_catalog, in_schema, null, null, null);
	}

	@Override
	public ResultSet getSchemas() throws SQLException
	{
		// Both filters are null, so the result covers every schema the engine reports.
		return getSchemas(null, null);
	}

	@Override
	public ResultSet getCatalogs() throws SQLException
	{
		// No restriction at all; getTableTypes and getTypeInfo below make the same unrestricted
		// request for their own ids.
		return result(MetadataSourceID.CATALOG_ONLY, null, null, null, null, null);
	}

	@Override
	public ResultSet getTableTypes() throws SQLException
	{
		return result(MetadataSourceID.TABLETYPE_ONLY, null, null, null, null, null);
	}

	@Override
	public ResultSet getTypeInfo() throws SQLException
	{
		return result(MetadataSourceID.TYPE_INFO, null, null, null, null, null);
	}

	@Override
	public ResultSet getPrimaryKeys(String in_catalog, String in_schema, String in_name) throws SQLException
	{
		return result(MetadataSourceID.PRIMARY_KEYS, in_catalog, in_schema, in_name, null, null);
	}

	@Override
	public ResultSet getImportedKeys(String in_catalog, String in_schema, String in_name) throws SQLException
	{
		// Imported and exported keys both ask the FOREIGN_KEYS source with the same catalog,
		// schema and table filters, so both return the rows the engine gives for that table.
		return result(MetadataSourceID.FOREIGN_KEYS, in_catalog, in_schema, in_name, null, null);
	}

	@Override
	public ResultSet getExportedKeys(String in_catalog, String in_schema, String in_name) throws SQLException
	{
		// Same id and filters as getImportedKeys.
		return result(MetadataSourceID.FOREIGN_KEYS, in_catalog, in_schema, in_name, null, null);
	}

	/**
	 * Restricted by the parent table.
	 */
	@Override
	public ResultSet getCrossReference(String in_catalog, String in_schema, String in_name,
		String in_foreignCatalog, String in_foreignSchema, String in_foreignName) throws SQLException
	{
		// Only the first three arguments reach result(); the foreign catalog, schema and name take
		// no part in the request.
		return result(MetadataSourceID.FOREIGN_KEYS, in_catalog, in_schema, in_name, null, null);
	}

	@Override
	public ResultSet getColumnPrivileges(String in_catalog, String in_schema, String in_name, String in_column)
		throws SQLException
	{
		// Column privileges take the column name as a COLUMN_NAME filter, the same way getColumns
		// does.
		return result(MetadataSourceID.COLUMN_PRIVILEGES, in_catalog, in_schema, in_name,
			MetadataSourceColumnTag.COLUMN_NAME, in_column);
	}

	@Override
	public ResultSet getTablePrivileges(String in_catalog, String in_schema, String in_name) throws SQLException
	{
		return result(MetadataSourceID.TABLE_PRIVILEGES, in_catalog, in_schema, in_name, null, null);
	}

	@Override
	public ResultSet getIndexInfo(String in_catalog, String in_schema, String in_name, boolean in_unique,
		boolean in_approximate) throws SQLException
	{
		// in_unique and in_approximate are not passed on, so the STATISTICS result is filtered
		// only by catalog, schema and table.
		return result(MetadataSourceID.STATISTICS, in_catalog, in_schema, in_name, null, null);
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		// Returns the wrapping S42Connection that created this object, not the inner DSI
		// connection.
		return m_connection;
	}

	@Override
	public String getURL() throws SQLException
	{
		return m_connection.getURL();
	}

	@Override
	public String getUserName() throws SQLException
	{
		// Always null; no user name is read from the connection here.
		return null;
	}

	@Override
	public boolean isReadOnly() throws SQLException
	{
		// Read-only state comes from the READ_ONLY property through flag(), so an unset property
		// reports false.
		return flag(PropertyUtilities.READ_ONLY);
	}

	@Override
	public String getDatabaseProductName() throws SQLException
	{
		// Product name and version, and the identifier quote string below, are the connection's
		// property strings for numeric keys, returned exactly as getProperty gives them.
		return m_connection.getProperty(41);
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException
	{
		return m_connection.getProperty(42);
	}

	@Override
	public String getIdentifierQuoteString() throws SQLException
	{
		return m_connection.getProperty(58);
	}

	@Override
	public String getDriverName() throws SQLException
	{
		// Name and version strings come from the driver's own properties through driverProperty.
		// The major and minor numbers below are static fields of DRJDBCDriver.
		return driverProperty(3);
	}

	@Override
	public String getDriverVersion() throws SQLException
	{
		return driverProperty(5);
	}

	@Override
	public int getDriverMajorVersion()
	{
		// Declares no SQLException and does no open check, since the value comes straight from
		// DRJDBCDriver.
		return DRJDBCDriver.DRIVER_MAJOR_VERSION;
	}

	@Override
	public int getDriverMinorVersion()
	{
		return DRJDBCDriver.DRIVER_MINOR_VERSION;
	}

	@Override
	public boolean supportsTransactions() throws SQLException
	{
		// Fixed at false rather than read from a property, while savepoint support below is read
		// from a property.
		return false;
	}

	@Override
	public boolean supportsSavepoints() throws SQLException
	{
		return flag(PropertyUtilities.SAVEPOINT_SUPPORT);
	}

	@Override
	public boolean supportsStoredProcedures() throws SQLException
	{
		return flag(PropertyUtilities.STORED_PROCEDURE_SUPPORT);
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
	{
		return flag(PropertyUtilities.STORED_FUNCTIONS_CALLS_SUPPORT);
	}

	/**
	 * All five schema methods read the one SCHEMA_SUPPORT property, so they always give the same
	 * answer.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { return flag(PropertyUtilities.SCHEMA_SUPPORT); }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return flag(PropertyUtilities.SCHEMA_SUPPORT); }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return flag(PropertyUtilities.SCHEMA_SUPPORT); }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return flag(PropertyUtilities.SCHEMA_SUPPORT); }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return flag(PropertyUtilities.SCHEMA_SUPPORT); }
	/**
	 * Likewise, all five catalog methods share the CATALOG_SUPPORT property.
	 */
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return flag(PropertyUtilities.CATALOG_SUPPORT); }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return flag(PropertyUtilities.CATALOG_SUPPORT); }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return flag(PropertyUtilities.CATALOG_SUPPORT); }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return flag(PropertyUtilities.CATALOG_SUPPORT); }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return flag(PropertyUtilities.CATALOG_SUPPORT); }

	/**
	 * Each method from here on throws the exception that notSupported() supplies, which is why
	 * these bodies need no return value.
	 */
	public boolean allProceduresAreCallable() throws SQLException { throw notSupported(); }
	public boolean allTablesAreSelectable() throws SQLException { throw notSupported(); }
	public boolean nullsAreSortedHigh() throws SQLException { throw notSupported(); }
	public boolean nullsAreSortedLow() throws SQLException { throw notSupported(); }
	public boolean nullsAreSortedAtStart() throws SQLException { throw notSupported(); }
	public boolean nullsAreSortedAtEnd() throws SQLException { throw notSupported(); }
	public boolean usesLocalFiles() throws SQLException { throw notSupported(); }
	public boolean usesLocalFilePerTable() throws SQLException { throw notSupported(); }
	public boolean supportsMixedCaseIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesUpperCaseIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesLowerCaseIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesMixedCaseIdentifiers() throws SQLException { throw notSupported(); }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw notSupported(); }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw notSupported(); }
	/**
	 * String answers such as keyword and function lists are not supplied either; callers get the
	 * exception, not an empty string.
	 */
	public String getSQLKeywords() throws SQLException { throw notSupported(); }
	public String getNumericFunctions() throws SQLException { throw notSupported(); }
	public String getStringFunctions() throws SQLException { throw notSupported(); }
	public String getSystemFunctions() throws SQLException { throw notSupported(); }
	public String getTimeDateFunctions() throws SQLException { throw notSupported(); }
	public String getSearchStringEscape() throws SQLException { throw notSupported(); }
	public String getExtraNameCharacters() throws SQLException { throw notSupported(); }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { throw notSupported(); }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { throw notSupported(); }
	public boolean supportsColumnAliasing() throws SQLException { throw notSupported(); }
	public boolean nullPlusNonNullIsNull() throws SQLException { throw notSupported(); }
	public boolean supportsConvert() throws SQLException { throw notSupported(); }
	public boolean supportsConvert(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public boolean supportsTableCorrelationNames() throws SQLException { throw notSupported(); }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw notSupported(); }
	public boolean supportsExpressionsInOrderBy() throws SQLException { throw notSupported(); }
	public boolean supportsOrderByUnrelated() throws SQLException { throw notSupported(); }
	public boolean supportsGroupBy() throws SQLException { throw notSupported(); }
	public boolean supportsGroupByUnrelated() throws SQLException { throw notSupported(); }
	public boolean supportsGroupByBeyondSelect() throws SQLException { throw notSupported(); }
	public boolean supportsLikeEscapeClause() throws SQLException { throw notSupported(); }
	public boolean supportsMultipleResultSets() throws SQLException { throw notSupported(); }
	public boolean supportsMultipleTransactions() throws SQLException { throw notSupported(); }
	public boolean supportsNonNullableColumns() throws SQLException { throw notSupported(); }
	public boolean supportsMinimumSQLGrammar() throws SQLException { throw notSupported(); }
	public boolean supportsCoreSQLGrammar() throws SQLException { throw notSupported(); }
	public boolean supportsExtendedSQLGrammar() throws SQLException { throw notSupported(); }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw notSupported(); }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { throw notSupported(); }
	public boolean supportsANSI92FullSQL() throws SQLException { throw notSupported(); }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw notSupported(); }
	public boolean supportsOuterJoins() throws SQLException { throw notSupported(); }
	public boolean supportsFullOuterJoins() throws SQLException { throw notSupported(); }
	public boolean supportsLimitedOuterJoins() throws SQLException { throw notSupported(); }
	public String getSchemaTerm() throws SQLException { throw notSupported(); }
	public String getProcedureTerm() throws SQLException { throw notSupported(); }
	public String getCatalogTerm() throws SQLException { throw notSupported(); }
	public boolean isCatalogAtStart() throws SQLException { throw notSupported(); }
	public String getCatalogSeparator() throws SQLException { throw notSupported(); }
	public boolean supportsPositionedDelete() throws SQLException { throw notSupported(); }
	public boolean supportsPositionedUpdate() throws SQLException { throw notSupported(); }
	public boolean supportsSelectForUpdate() throws SQLException { throw notSupported(); }
	public boolean supportsSubqueriesInComparisons() throws SQLException { throw notSupported(); }
	public boolean supportsSubqueriesInExists() throws SQLException { throw notSupported(); }
	public boolean supportsSubqueriesInIns() throws SQLException { throw notSupported(); }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw notSupported(); }
	public boolean supportsCorrelatedSubqueries() throws SQLException { throw notSupported(); }
	public boolean supportsUnion() throws SQLException { throw notSupported(); }
	public boolean supportsUnionAll() throws SQLException { throw notSupported(); }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw notSupported(); }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw notSupported(); }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw notSupported(); }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw notSupported(); }
	/**
	 * Limits are not reported as numbers, not even as 0; each of these calls throws.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException { throw notSupported(); }
	public int getMaxCharLiteralLength() throws SQLException { throw notSupported(); }
	public int getMaxColumnNameLength() throws SQLException { throw notSupported(); }
	public int getMaxColumnsInGroupBy() throws SQLException { throw notSupported(); }
	public int getMaxColumnsInIndex() throws SQLException { throw notSupported(); }
	public int getMaxColumnsInOrderBy() throws SQLException { throw notSupported(); }
	public int getMaxColumnsInSelect() throws SQLException { throw notSupported(); }
	public int getMaxColumnsInTable() throws SQLException { throw notSupported(); }
	public int getMaxConnections() throws SQLException { throw notSupported(); }
	public int getMaxCursorNameLength() throws SQLException { throw notSupported(); }
	public int getMaxIndexLength() throws SQLException { throw notSupported(); }
	public int getMaxSchemaNameLength() throws SQLException { throw notSupported(); }
	public int getMaxProcedureNameLength() throws SQLException { throw notSupported(); }
	public int getMaxCatalogNameLength() throws SQLException { throw notSupported(); }
	public int getMaxRowSize() throws SQLException { throw notSupported(); }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw notSupported(); }
	public int getMaxStatementLength() throws SQLException { throw notSupported(); }
	public int getMaxStatements() throws SQLException { throw notSupported(); }
	public int getMaxTableNameLength() throws SQLException { throw notSupported(); }
	public int getMaxTablesInSelect() throws SQLException { throw notSupported(); }
	public int getMaxUserNameLength() throws SQLException { throw notSupported(); }
	/**
	 * Isolation and transaction-mode queries throw, while supportsTransactions above returns
	 * false.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { throw notSupported(); }
	public boolean supportsTransactionIsolationLevel(int in_a) throws SQLException { throw notSupported(); }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw notSupported(); }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw notSupported(); }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw notSupported(); }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw notSupported(); }
	/**
	 * These listings throw instead of going through result(), so only the listings above reach the
	 * data engine.
	 */
	public ResultSet getProcedures(String in_a, String in_b, String in_c) throws SQLException { throw notSupported(); }
	public ResultSet getProcedureColumns(String in_a, String in_b, String in_c, String in_d) throws SQLException { throw notSupported(); }
	public ResultSet getBestRowIdentifier(String in_a, String in_b, String in_c, int in_d, boolean in_e) throws SQLException { throw notSupported(); }
	public ResultSet getVersionColumns(String in_a, String in_b, String in_c) throws SQLException { throw notSupported(); }
	public boolean supportsResultSetType(int in_a) throws SQLException { throw notSupported(); }
	public boolean supportsResultSetConcurrency(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public boolean ownUpdatesAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean ownDeletesAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean ownInsertsAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean othersUpdatesAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean othersDeletesAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean othersInsertsAreVisible(int in_a) throws SQLException { throw notSupported(); }
	public boolean updatesAreDetected(int in_a) throws SQLException { throw notSupported(); }
	public boolean deletesAreDetected(int in_a) throws SQLException { throw notSupported(); }
	public boolean insertsAreDetected(int in_a) throws SQLException { throw notSupported(); }
	public boolean supportsBatchUpdates() throws SQLException { throw notSupported(); }
	public ResultSet getUDTs(String in_a, String in_b, String in_c, int[] in_d) throws SQLException { throw notSupported(); }
	public boolean supportsNamedParameters() throws SQLException { throw notSupported(); }
	public boolean supportsMultipleOpenResults() throws SQLException { throw notSupported(); }
	public boolean supportsGetGeneratedKeys() throws SQLException { throw notSupported(); }
	public ResultSet getSuperTypes(String in_a, String in_b, String in_c) throws SQLException { throw notSupported(); }
	public ResultSet getSuperTables(String in_a, String in_b, String in_c) throws SQLException { throw notSupported(); }
	public ResultSet getAttributes(String in_a, String in_b, String in_c, String in_d) throws SQLException { throw notSupported(); }
	public boolean supportsResultSetHoldability(int in_a) throws SQLException { throw notSupported(); }
	public int getResultSetHoldability() throws SQLException { throw notSupported(); }
	public int getDatabaseMajorVersion() throws SQLException { throw notSupported(); }
	public int getDatabaseMinorVersion() throws SQLException { throw notSupported(); }
	public int getJDBCMajorVersion() throws SQLException { throw notSupported(); }
	public int getJDBCMinorVersion() throws SQLException { throw notSupported(); }
	public int getSQLStateType() throws SQLException { throw notSupported(); }
	public boolean locatorsUpdateCopy() throws SQLException { throw notSupported(); }
	public boolean supportsStatementPooling() throws SQLException { throw notSupported(); }
	public RowIdLifetime getRowIdLifetime() throws SQLException { throw notSupported(); }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw notSupported(); }
	public ResultSet getClientInfoProperties() throws SQLException { throw notSupported(); }
	public ResultSet getFunctions(String in_a, String in_b, String in_c) throws SQLException { throw notSupported(); }
	public ResultSet getFunctionColumns(String in_a, String in_b, String in_c, String in_d) throws SQLException { throw notSupported(); }
	public ResultSet getPseudoColumns(String in_a, String in_b, String in_c, String in_d) throws SQLException { throw notSupported(); }
	public boolean generatedKeyAlwaysReturned() throws SQLException { throw notSupported(); }
	/**
	 * Both wrapper methods throw, isWrapperFor included, so callers cannot test for or unwrap an
	 * inner object.
	 */
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
