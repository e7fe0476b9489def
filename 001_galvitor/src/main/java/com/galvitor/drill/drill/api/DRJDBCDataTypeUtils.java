/*
 * Translates Drill minor type names into java.sql.Types codes through a static map that is filled
 * once when the class loads. It also builds driver column metadata from a Drill serialized field.
 * createColumn looks up the field's minor type name and falls back to VARCHAR when the map has no
 * entry. mapDrillTypeNameToSqltype does a raw lookup on a trimmed name and has no fallback.
 */
package com.galvitor.drill.drill.api;

import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.Nullable;
import com.galvitor.drill.dsi.dataengine.utilities.TypeMetadata;

import java.sql.Types;
import java.util.HashMap;

import org.apache.drill.exec.proto.UserBitShared;

public class DRJDBCDataTypeUtils {
	/**
	 * Keys are Drill minor type names, and values are java.sql.Types codes narrowed to short.
	 * Several keys share one code, such as the six decimal layouts, so the map cannot be inverted
	 * back to a Drill name.
	 */
	private static HashMap<String, Short> s_drillTypeToSQLType = null;

	static {
		// Runs before any static method can be called, so both lookups always see a filled map.
		initializeDrillTypeToSQLTypeMap();
	}

	public static ColumnMetadata createColumn(String catalogName, String schemaName, String tableName,
			UserBitShared.SerializedField field) throws Exception {
		ColumnMetadata columnMetadata;
		TypeMetadata typeMetadata;
		String drillTypeName;
		Short sqlType;
		int columnLength;
		String columnName;

		// Uses the enum constant's exact name with no trimming, so it must match a map key
		// character for character.
		drillTypeName = field.getMajorType().getMinorType().name();
		sqlType = s_drillTypeToSQLType.get(drillTypeName);
		if (sqlType == null) {
			// Unknown Drill types are reported as VARCHAR
			drillTypeName = "VARCHAR";
			sqlType = (short) Types.VARCHAR;
		}
		typeMetadata = TypeMetadata.createTypeMetadata(sqlType.shortValue());

		columnMetadata = new ColumnMetadata(typeMetadata);

		// The field's name part supplies both the label and the name.
		columnName = field.getNamePart().getName();
		// The length is the buffer length recorded in the serialized field, not a declared column
		// width.
		columnLength = field.getBufferLength();

		// set typeMetadata
		typeMetadata.setTypeName(drillTypeName);

		// Set lots of other fields in columnMetadata
		columnMetadata.setCatalogName(catalogName);
		columnMetadata.setColumnLength(columnLength);
		columnMetadata.setLabel(columnName);
		columnMetadata.setName(columnName);
		// Every column is reported nullable, whatever the field's data mode says.
		columnMetadata.setNullable(Nullable.NULLABLE);
		columnMetadata.setSchemaName(schemaName);
		columnMetadata.setTableName(tableName);

		return columnMetadata;
	}

	/**
	 * There is no VARCHAR fallback here. A name missing from the map yields null, and unboxing
	 * that null to short throws NullPointerException. Surrounding spaces are trimmed first, so "
	 * INT " gives Types.INTEGER.
	 */
	public static short mapDrillTypeNameToSqltype(String drillTypeName) {
		return s_drillTypeToSQLType.get(drillTypeName.trim());
	}

	private static void initializeDrillTypeToSQLTypeMap() {
		s_drillTypeToSQLType = new HashMap<>();

		s_drillTypeToSQLType.put("CHAR", (short) Types.CHAR);
		s_drillTypeToSQLType.put("VARCHAR", (short) Types.VARCHAR);

		// All decimal widths and layouts collapse to DECIMAL.
		s_drillTypeToSQLType.put("DECIMAL9", (short) Types.DECIMAL);
		s_drillTypeToSQLType.put("DECIMAL18", (short) Types.DECIMAL);
		s_drillTypeToSQLType.put("DECIMAL28DENSE", (short) Types.DECIMAL);
		s_drillTypeToSQLType.put("DECIMAL38DENSE", (short) Types.DECIMAL);
		s_drillTypeToSQLType.put("DECIMAL28SPARSE", (short) Types.DECIMAL);
		s_drillTypeToSQLType.put("DECIMAL38SPARSE", (short) Types.DECIMAL);

		// Drill BIT is a 0-or-1 integer
		s_drillTypeToSQLType.put("BIT", (short) Types.BIT);
		// Drill BOOLEAN is an actual boolean
		s_drillTypeToSQLType.put("BOOLEAN", (short) Types.BOOLEAN);

		s_drillTypeToSQLType.put("TINYINT", (short) Types.TINYINT);
		s_drillTypeToSQLType.put("SMALLINT", (short) Types.SMALLINT);
		s_drillTypeToSQLType.put("INT", (short) Types.INTEGER);
		s_drillTypeToSQLType.put("BIGINT", (short) Types.BIGINT);

		s_drillTypeToSQLType.put("FLOAT4", (short) Types.REAL);
		s_drillTypeToSQLType.put("FLOAT", (short) Types.FLOAT);
		s_drillTypeToSQLType.put("FLOAT8", (short) Types.DOUBLE);

		s_drillTypeToSQLType.put("BINARY", (short) Types.BINARY);
		s_drillTypeToSQLType.put("VARBINARY", (short) Types.VARBINARY);

		s_drillTypeToSQLType.put("DATE", (short) Types.DATE);
		s_drillTypeToSQLType.put("TIME", (short) Types.TIME);
		s_drillTypeToSQLType.put("TIMESTAMP", (short) Types.TIMESTAMP);
		// The time-zone variant shares the TIMESTAMP code.
		s_drillTypeToSQLType.put("TIMESTAMPTZ", (short) Types.TIMESTAMP);

		// Interval types have no JDBC equivalent here and are exposed as VARCHAR.
		s_drillTypeToSQLType.put("INTERVALDAY", (short) Types.VARCHAR);
		s_drillTypeToSQLType.put("INTERVALYEAR", (short) Types.VARCHAR);
	}
}
