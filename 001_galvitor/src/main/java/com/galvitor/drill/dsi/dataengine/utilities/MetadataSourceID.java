package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * The kinds of metadata a data engine serves.
 */
public enum MetadataSourceID
{
	CATALOG_ONLY,
	CATALOG_SCHEMA_ONLY,
	COLUMNS,
	COLUMN_PRIVILEGES,
	FOREIGN_KEYS,
	PRIMARY_KEYS,
	SCHEMA_ONLY,
	STATISTICS,
	TABLES,
	TABLETYPE_ONLY,
	TABLE_PRIVILEGES,
	TYPE_INFO
}
