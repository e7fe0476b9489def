/*
 * Presents a metadata source as a JDBC result set. A static table lists, for each metadata id, the
 * columns in DatabaseMetaData's order with their type codes and optional source tags. The
 * constructor parses that text into column metadata and a parallel list of tags. getData uses the
 * column index into both lists to either ask the source for the tag or write NULL. Row movement
 * and closing go straight to the source, and a null source is treated as empty.
 */
package com.galvitor.drill.dsi.dataengine.impl;

import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.dsi.dataengine.utilities.Nullable;
import com.galvitor.drill.dsi.dataengine.utilities.TypeMetadata;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a metadata source under the JDBC columns of its id, in DatabaseMetaData's order.
 * Each column reads the tag it names from the source; a column without a tag is always NULL. A
 * null source gives no rows.
 */
public class DSIMetadataResultSet implements IResultSet
{
	/**
	 * Columns as NAME:java.sql.Types code[:tag].
	 */
	private static final Map<MetadataSourceID, String> s_columns = new EnumMap<MetadataSourceID, String>(
		MetadataSourceID.class);

	/**
	 * Each entry is a comma-separated list of columns, each written NAME:code or NAME:code:TAG.
	 * The code is a java.sql.Types value, and TAG must name a MetadataSourceColumnTag constant
	 * exactly, otherwise valueOf fails during construction.
	 */
	static
	{
		// This shared prefix ends with a comma, so the rest of each list can be appended directly
		// after it.
		String tableKey = "TABLE_CAT:12:CATALOG_NAME,TABLE_SCHEM:12:SCHEMA_NAME,TABLE_NAME:12:TABLE_NAME,";
		String privileges = "GRANTOR:12,GRANTEE:12,PRIVILEGE:12,IS_GRANTABLE:12";
		s_columns.put(MetadataSourceID.CATALOG_ONLY, "TABLE_CAT:12:CATALOG_NAME");
		// The schema comes first, then the catalog under the name TABLE_CATALOG, which is the
		// reverse of the TABLE_CAT order used by CATALOG_SCHEMA_ONLY.
		s_columns.put(MetadataSourceID.SCHEMA_ONLY, "TABLE_SCHEM:12:SCHEMA_NAME,TABLE_CATALOG:12:CATALOG_NAME");
		s_columns.put(MetadataSourceID.CATALOG_SCHEMA_ONLY, "TABLE_CAT:12:CATALOG_NAME,TABLE_SCHEM:12:SCHEMA_NAME");
		s_columns.put(MetadataSourceID.TABLETYPE_ONLY, "TABLE_TYPE:12:TABLE_TYPE");
		s_columns.put(MetadataSourceID.TABLES, tableKey + "TABLE_TYPE:12:TABLE_TYPE,REMARKS:12:REMARKS,"
			+ "TYPE_CAT:12,TYPE_SCHEM:12,TYPE_NAME:12,SELF_REFERENCING_COL_NAME:12,REF_GENERATION:12");
		// BUFFER_LENGTH, the three SCOPE columns, SOURCE_DATA_TYPE and the last two columns have
		// no tag, so they are always NULL. DATA_TYPE is at zero-based index 4 with code 4,
		// INTEGER.
		s_columns.put(MetadataSourceID.COLUMNS, tableKey + "COLUMN_NAME:12:COLUMN_NAME,DATA_TYPE:4:DATA_TYPE,"
			+ "TYPE_NAME:12:DATA_TYPE_NAME,COLUMN_SIZE:4:COLUMN_SIZE,BUFFER_LENGTH:4,DECIMAL_DIGITS:4:DECIMAL_DIGITS,"
			+ "NUM_PREC_RADIX:4:NUM_PREC_RADIX,NULLABLE:4:NULLABLE,REMARKS:12:REMARKS,COLUMN_DEF:12:COLUMN_DEF,"
			+ "SQL_DATA_TYPE:4:SQL_DATA_TYPE,SQL_DATETIME_SUB:4:SQL_DATETIME_SUB,"
			+ "CHAR_OCTET_LENGTH:4:CHAR_OCTET_LENGTH,ORDINAL_POSITION:4:ORDINAL_POSITION,"
			+ "IS_NULLABLE:12:IS_NULLABLE,SCOPE_CATALOG:12,SCOPE_SCHEMA:12,SCOPE_TABLE:12,SOURCE_DATA_TYPE:5,"
			+ "IS_AUTOINCREMENT:12,IS_GENERATEDCOLUMN:12");
		// Here DATA_TYPE is declared SMALLINT (5), whereas COLUMNS declares it INTEGER (4).
		s_columns.put(MetadataSourceID.TYPE_INFO, "TYPE_NAME:12:DATA_TYPE_NAME,DATA_TYPE:5:DATA_TYPE,"
			+ "PRECISION:4:COLUMN_SIZE,LITERAL_PREFIX:12:LITERAL_PREFIX,LITERAL_SUFFIX:12:LITERAL_SUFFIX,"
			+ "CREATE_PARAMS:12:CREATE_PARAM,NULLABLE:5:NULLABLE,CASE_SENSITIVE:5:CASE_SENSITIVE,"
			+ "SEARCHABLE:5:SEARCHABLE,UNSIGNED_ATTRIBUTE:5:UNSIGNED_ATTRIBUTE,FIXED_PREC_SCALE:5:FIXED_PREC_SCALE,"
			+ "AUTO_INCREMENT:5:AUTO_UNIQUE,LOCAL_TYPE_NAME:12:LOCAL_TYPE_NAME,MINIMUM_SCALE:5:MINIMUM_SCALE,"
			+ "MAXIMUM_SCALE:5:MAXIMUM_SCALE,SQL_DATA_TYPE:4:SQL_DATA_TYPE,SQL_DATETIME_SUB:4:SQL_DATETIME_SUB,"
			+ "NUM_PREC_RADIX:4:NUM_PREC_RADIX");
		// PRIMARY_KEYS, the privilege lists and STATISTICS tag only the table key columns, and
		// FOREIGN_KEYS tags none, so all their other columns are always NULL.
		s_columns.put(MetadataSourceID.PRIMARY_KEYS, tableKey + "COLUMN_NAME:12,KEY_SEQ:5,PK_NAME:12");
		s_columns.put(MetadataSourceID.FOREIGN_KEYS, "PKTABLE_CAT:12,PKTABLE_SCHEM:12,PKTABLE_NAME:12,"
			+ "PKCOLUMN_NAME:12,FKTABLE_CAT:12,FKTABLE_SCHEM:12,FKTABLE_NAME:12,FKCOLUMN_NAME:12,KEY_SEQ:5,"
			+ "UPDATE_RULE:5,DELETE_RULE:5,FK_NAME:12,PK_NAME:12,DEFERRABILITY:5");
		s_columns.put(MetadataSourceID.COLUMN_PRIVILEGES, tableKey + "COLUMN_NAME:12," + privileges);
		s_columns.put(MetadataSourceID.TABLE_PRIVILEGES, tableKey + privileges);
		s_columns.put(MetadataSourceID.STATISTICS, tableKey + "NON_UNIQUE:16,INDEX_QUALIFIER:12,INDEX_NAME:12,"
			+ "TYPE:5,ORDINAL_POSITION:5,COLUMN_NAME:12,ASC_OR_DESC:12,CARDINALITY:-5,PAGES:-5,FILTER_CONDITION:12");
	}

	private final IMetadataSource m_source;
	private final ILogger m_log;
	private final ArrayList<ColumnMetadata> m_columns = new ArrayList<ColumnMetadata>();
	private final List<MetadataSourceColumnTag> m_tags = new ArrayList<MetadataSourceColumnTag>();

	public DSIMetadataResultSet(MetadataSourceID in_metadataSourceID, IMetadataSource in_source, ILogger in_log)
	{
		m_source = in_source;
		m_log = in_log;
		// Columns are added in list order, so a column's position in the text is the index that
		// getData receives.
		for (String column : s_columns.get(in_metadataSourceID).split(","))
		{
			String[] parts = column.split(":");
			// Codes may be negative: "CARDINALITY:-5" parses to -5, which JDBCType names BIGINT.
			short type = Short.parseShort(parts[1]);
			TypeMetadata typeMetadata = TypeMetadata.createTypeMetadata(type);
			// The type name comes from JDBCType, so code 12 becomes VARCHAR and code 16 becomes
			// BOOLEAN.
			typeMetadata.setTypeName(JDBCType.valueOf(type).getName());
			ColumnMetadata columnMetadata = new ColumnMetadata(typeMetadata);
			columnMetadata.setName(parts[0]);
			columnMetadata.setLabel(parts[0]);
			// Every column is declared nullable; untagged columns always return NULL.
			columnMetadata.setNullable(Nullable.NULLABLE);
			m_columns.add(columnMetadata);
			// The tag list stays the same length as m_columns, with null marking a column that has
			// no tag.
			m_tags.add(parts.length > 2 ? MetadataSourceColumnTag.valueOf(parts[2]) : null);
		}
	}

	@Override
	public boolean moveToNextRow() throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_log);
		// A null source gives no rows instead of failing.
		return null != m_source && m_source.moveToNextRow();
	}

	@Override
	public boolean getData(int in_column, long in_offset, long in_maxSize, DataWrapper out_data)
		throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_log, in_column);
		// Index 0 is the first listed column; an index past the end of the list makes
		// ArrayList.get throw.
		MetadataSourceColumnTag tag = m_tags.get(in_column);
		if (null == tag)
		{
			// NULL is written with the column's declared type, for example SMALLINT for
			// SOURCE_DATA_TYPE, and the source is not called.
			out_data.setNull(m_columns.get(in_column).getTypeMetadata().getType());
			return false;
		}
		// The source supplies the value for this tag from its current row.
		return m_source.getMetadata(tag, in_offset, in_maxSize, out_data);
	}

	@Override
	public ArrayList<ColumnMetadata> getSelectColumns()
	{
		// Returns the internal list itself, so callers see, and can change, the same objects.
		return m_columns;
	}

	@Override
	public void closeCursor() throws ErrorException
	{
		// The null check matches moveToNextRow, so a result with no source closes without error.
		if (null != m_source)
		{
			m_source.closeCursor();
		}
	}

	@Override
	public void close()
	{
		// Same null check as closeCursor; only a real source is closed.
		if (null != m_source)
		{
			m_source.close();
		}
	}
}
