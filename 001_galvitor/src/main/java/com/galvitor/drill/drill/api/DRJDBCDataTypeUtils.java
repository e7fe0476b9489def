package com.galvitor.drill.drill.api;

import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.Nullable;
import com.galvitor.drill.dsi.dataengine.utilities.TypeMetadata;

import java.util.HashMap;

import org.apache.drill.exec.proto.UserBitShared;

public class DRJDBCDataTypeUtils {
	/**
	 * Map values are java.sql.Types codes. The map is filled once in the static initializer and
	 * only read afterwards.
	 */
	private static HashMap<String, Short> s_drillTypeToSQLType = null;

	static {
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

		// The lookup key is the enum constant name of the minor type, so map keys must match those
		// names exactly.
		drillTypeName = field.getMajorType().getMinorType().name();
		sqlType = s_drillTypeToSQLType.get(drillTypeName);
		if (sqlType == null) {
			// Unknown Drill types are reported as VARCHAR
			drillTypeName = "VARCHAR";
			// 12 is java.sql.Types.VARCHAR, the same code the map gives "VARCHAR".
			sqlType = Short.valueOf((short) 12);
		}
		typeMetadata = TypeMetadata.createTypeMetadata(sqlType.shortValue());

		columnMetadata = new ColumnMetadata(typeMetadata);

		columnName = field.getNamePart().getName();
		// This is the buffer length of the serialized field in this batch, not a declared column
		// width.
		columnLength = field.getBufferLength();

		// set typeMetadata
		typeMetadata.setTypeName(drillTypeName);

		// Set lots of other fields in columnMetadata
		columnMetadata.setCatalogName(catalogName);
		columnMetadata.setColumnLength(columnLength);
		columnMetadata.setLabel(columnName);
		columnMetadata.setName(columnName);
		// Every column is reported as nullable, whatever data mode the field declares.
		columnMetadata.setNullable(Nullable.NULLABLE);
		columnMetadata.setSchemaName(schemaName);
		columnMetadata.setTableName(tableName);

		return columnMetadata;
	}

	public static short mapDrillTypeNameToSqltype(String drillTypeName) {
		// The name is trimmed before lookup. Unlike createColumn there is no VARCHAR fallback: an
		// unknown name unboxes null and throws NullPointerException.
		return ((Short) s_drillTypeToSQLType.get(drillTypeName.trim())).shortValue();
	}

	private static void initializeDrillTypeToSQLTypeMap() {
		s_drillTypeToSQLType = new HashMap();

		s_drillTypeToSQLType.put("CHAR", Short.valueOf((short) 1));
		s_drillTypeToSQLType.put("VARCHAR", Short.valueOf((short) 12));

		// All decimal widths and layouts collapse to DECIMAL (3).
		s_drillTypeToSQLType.put("DECIMAL9", Short.valueOf((short) 3));
		s_drillTypeToSQLType.put("DECIMAL18", Short.valueOf((short) 3));
		s_drillTypeToSQLType.put("DECIMAL28DENSE", Short.valueOf((short) 3));
		s_drillTypeToSQLType.put("DECIMAL38DENSE", Short.valueOf((short) 3));
		s_drillTypeToSQLType.put("DECIMAL28SPARSE", Short.valueOf((short) 3));
		s_drillTypeToSQLType.put("DECIMAL38SPARSE", Short.valueOf((short) 3));

		// Drill BIT is a 0-or-1 integer
		s_drillTypeToSQLType.put("BIT", Short.valueOf((short) -7));
		// Drill BOOLEAN is an actual boolean
		s_drillTypeToSQLType.put("BOOLEAN", Short.valueOf((short) 16));

		s_drillTypeToSQLType.put("TINYINT", Short.valueOf((short) -6));
		s_drillTypeToSQLType.put("SMALLINT", Short.valueOf((short) 5));
		s_drillTypeToSQLType.put("INT", Short.valueOf((short) 4));
		s_drillTypeToSQLType.put("BIGINT", Short.valueOf((short) -5));

		s_drillTypeToSQLType.put("FLOAT4", Short.valueOf((short) 7));
		s_drillTypeToSQLType.put("FLOAT", Short.valueOf((short) 6));
		s_drillTypeToSQLType.put("FLOAT8", Short.valueOf((short) 8));

		s_drillTypeToSQLType.put("BINARY", Short.valueOf((short) -2));
		s_drillTypeToSQLType.put("VARBINARY", Short.valueOf((short) -3));

		s_drillTypeToSQLType.put("DATE", Short.valueOf((short) 91));
		s_drillTypeToSQLType.put("TIME", Short.valueOf((short) 92));
		s_drillTypeToSQLType.put("TIMESTAMP", Short.valueOf((short) 93));
		// The time-zone variant shares code 93 with TIMESTAMP.
		s_drillTypeToSQLType.put("TIMESTAMPTZ", Short.valueOf((short) 93));

		// Interval types have no JDBC equivalent here and are exposed as VARCHAR (12).
		s_drillTypeToSQLType.put("INTERVALDAY", Short.valueOf((short) 12));
		s_drillTypeToSQLType.put("INTERVALYEAR", Short.valueOf((short) 12));
	}
}
