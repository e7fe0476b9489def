/*
 * Serves column metadata. The base runs the twelve-column INFORMATION_SCHEMA query when built and
 * keeps rows that match the catalog, schema, table and column patterns and the connection's schema
 * lists. This class derives the type-related tags from the current row's DATA_TYPE text and passes
 * every other tag to the base, which reads the mapped query column. m_settings.m_isAnyToVarchar is
 * read on each call, so DATA_TYPE and TYPE_NAME always agree on how ANY is reported.
 */
package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.dsi.dataengine.utilities.DSITypeUtilities;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.TypeUtilities;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the columns in INFORMATION_SCHEMA.COLUMNS, filtered by the catalog, schema, table and
 * column patterns and the connection's schema lists. Drill's DATA_TYPE names are mapped to
 * java.sql.Types; ANY is reported as VARCHAR when castAnyToVarchar is set.
 */
public class DRJDBCColumnsMetadataSource extends DRJDBCFilteredMetadataSource {

	/**
	 * Position of DATA_TYPE in the SELECT list. It is left out of columns(), so no tag reads the
	 * raw name; getString reads it here to derive the type tags.
	 */
	private static final int DATA_TYPE_COLUMN = 4;
	private static final String ANY_TYPE = "ANY";
	/**
	 * Used both as the map key for this type name and as the name reported in TYPE_NAME when ANY
	 * is cast to VARCHAR.
	 */
	private static final String VARCHAR_TYPE = "CHARACTER VARYING";
	/**
	 * Tested as a prefix, so any type name that starts with INTERVAL becomes VARCHAR without
	 * needing its own map entry.
	 */
	private static final String INTERVAL_PREFIX = "INTERVAL";

	/**
	 * Drill type names and their java.sql.Types codes; intervals are VARCHAR, as in query results,
	 * and any other name is OTHER.
	 */
	private static final Map<String, Integer> s_sqlTypes = new HashMap<String, Integer>();

	static {
		// Keys must equal the DATA_TYPE text exactly, since HashMap lookup is case-sensitive; any
		// other spelling falls through to Types.OTHER.
		s_sqlTypes.put(VARCHAR_TYPE, Types.VARCHAR);
		s_sqlTypes.put("CHARACTER", Types.CHAR);
		s_sqlTypes.put("BINARY VARYING", Types.VARBINARY);
		s_sqlTypes.put("BINARY", Types.BINARY);
		s_sqlTypes.put("BOOLEAN", Types.BOOLEAN);
		s_sqlTypes.put("TINYINT", Types.TINYINT);
		s_sqlTypes.put("SMALLINT", Types.SMALLINT);
		s_sqlTypes.put("INTEGER", Types.INTEGER);
		s_sqlTypes.put("BIGINT", Types.BIGINT);
		s_sqlTypes.put("REAL", Types.REAL);
		s_sqlTypes.put("FLOAT", Types.FLOAT);
		s_sqlTypes.put("DOUBLE", Types.DOUBLE);
		s_sqlTypes.put("DECIMAL", Types.DECIMAL);
		s_sqlTypes.put("DATE", Types.DATE);
		s_sqlTypes.put("TIME", Types.TIME);
		s_sqlTypes.put("TIMESTAMP", Types.TIMESTAMP);
	}

	public DRJDBCColumnsMetadataSource(
			ILogger log,
			DRJDBCClient client,
			Map<MetadataSourceColumnTag, String> arguments) throws ErrorException {
		// Indexes 0 to 11 follow the order of the SELECT list.
		super(log, client, arguments,
				"SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, DATA_TYPE, COLUMN_SIZE, "
						+ "NUMERIC_SCALE, NUMERIC_PRECISION_RADIX, IS_NULLABLE, COLUMN_DEFAULT, "
						+ "CHARACTER_OCTET_LENGTH, ORDINAL_POSITION FROM INFORMATION_SCHEMA.`COLUMNS` "
						+ "ORDER BY TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, ORDINAL_POSITION",
				columns());
	}

	/**
	 * Type columns come from the DATA_TYPE name and NULLABLE from IS_NULLABLE; REMARKS is NULL;
	 * the others are read as they are.
	 */
	@Override
	public boolean getMetadata(MetadataSourceColumnTag columnTag,
			long dataOffset,
			long bufferLength,
			DataWrapper dataWrapper) throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger, columnTag, dataOffset, bufferLength);

		switch (columnTag) {
		case DATA_TYPE:
			// For example, INTEGER gives Types.INTEGER (4), and a name with no map entry gives
			// Types.OTHER.
			dataWrapper.setInteger(getSqlType());
			return false;

		case DATA_TYPE_NAME:
			// The raw name is passed through unchanged, except ANY under m_isAnyToVarchar, which
			// is replaced by the VARCHAR name so that TYPE_NAME matches DATA_TYPE.
			String typeName = getString(DATA_TYPE_COLUMN);
			return DSITypeUtilities.outputVarCharStringData(
					(isAnyToVarchar(typeName)) ? VARCHAR_TYPE : typeName,
					dataWrapper,
					dataOffset,
					bufferLength);

		case NULLABLE:
			// Index 8 is IS_NULLABLE. Only the exact text "YES" counts as nullable; "NO", any
			// other text or NULL all give columnNoNulls.
			dataWrapper.setInteger("YES".equals(getString(8))
					? DatabaseMetaData.columnNullable : DatabaseMetaData.columnNoNulls);
			return false;

		case REMARKS:
			// REMARKS has no query column, so a null string is written here instead of letting the
			// base throw for an unmapped tag.
			return DSITypeUtilities.outputVarCharStringData(null, dataWrapper, dataOffset, bufferLength);

		case SQL_DATA_TYPE:
			// TypeUtilities derives the verbose type from the same concise type that DATA_TYPE
			// reports, which keeps the two columns in step.
			dataWrapper.setInteger(TypeUtilities.getVerboseTypeFromConciseType(getSqlType()));
			return false;

		case SQL_DATETIME_SUB:
			// Interval names already map to VARCHAR in getSqlType, so this code depends only on
			// the concise type, not on the INTERVAL text.
			short interval = TypeUtilities.getIntervalCodeFromConciseType(getSqlType());
			// An interval code of 0 is reported as null.
			if (0 == interval) {
				dataWrapper.setNull(Types.INTEGER);
			} else {
				dataWrapper.setInteger(interval);
			}
			return false;

		default:
			// Mapped tags, such as COLUMN_SIZE at index 5, are read as they are. A tag that is
			// neither handled above nor listed in columns() makes the base throw
			// METADATA_COLUMN_NOT_FOUND.
			return super.getMetadata(columnTag, dataOffset, bufferLength, dataWrapper);
		}
	}

	/**
	 * The ANY and INTERVAL tests run before the map lookup. Traces: "ANY" gives VARCHAR when
	 * m_isAnyToVarchar is set and OTHER when it is not, since ANY has no entry; a name such as
	 * "INTERVAL YEAR" gives VARCHAR; "BIGINT" gives Types.BIGINT.
	 */
	private int getSqlType() throws ErrorException {
		String typeName = getString(DATA_TYPE_COLUMN);
		if (isAnyToVarchar(typeName) || typeName.startsWith(INTERVAL_PREFIX)) {
			return Types.VARCHAR;
		}
		Integer type = s_sqlTypes.get(typeName);
		return (null == type) ? Types.OTHER : type;
	}

	private boolean isAnyToVarchar(String in_typeName) {
		// The name ANY on its own is not enough; the connection setting must also be set.
		return ANY_TYPE.equals(in_typeName) && m_settings.m_isAnyToVarchar;
	}

	/**
	 * Index 4 is skipped because DATA_TYPE is computed. Mapping CATALOG_NAME, SCHEMA_NAME,
	 * TABLE_NAME and COLUMN_NAME lets patterns on those tags filter rows, and the SCHEMA_NAME
	 * entry turns on the schema-list check.
	 */
	private static Map<MetadataSourceColumnTag, Integer> columns() {
		Map<MetadataSourceColumnTag, Integer> columns = new EnumMap<MetadataSourceColumnTag, Integer>(
				MetadataSourceColumnTag.class);
		columns.put(MetadataSourceColumnTag.CATALOG_NAME, 0);
		columns.put(MetadataSourceColumnTag.SCHEMA_NAME, 1);
		columns.put(MetadataSourceColumnTag.TABLE_NAME, 2);
		columns.put(MetadataSourceColumnTag.COLUMN_NAME, 3);
		columns.put(MetadataSourceColumnTag.COLUMN_SIZE, 5);
		columns.put(MetadataSourceColumnTag.DECIMAL_DIGITS, 6);
		columns.put(MetadataSourceColumnTag.NUM_PREC_RADIX, 7);
		columns.put(MetadataSourceColumnTag.IS_NULLABLE, 8);
		columns.put(MetadataSourceColumnTag.COLUMN_DEF, 9);
		columns.put(MetadataSourceColumnTag.CHAR_OCTET_LENGTH, 10);
		columns.put(MetadataSourceColumnTag.ORDINAL_POSITION, 11);
		return columns;
	}
}
