/*
 * Lists catalog and schema name pairs for schema requests. The base runs the query when built and
 * keeps only rows whose names match the CATALOG_NAME and SCHEMA_NAME patterns.
 */
package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.EnumMap;
import java.util.Map;

/**
 * Lists the schemas in INFORMATION_SCHEMA.SCHEMATA, filtered by the catalog and schema patterns and
 * the connection's schema lists.
 */
public class DRJDBCSchemaOnlyMetadataSource extends DRJDBCFilteredMetadataSource {

	public DRJDBCSchemaOnlyMetadataSource(
			ILogger log,
			DRJDBCClient client,
			Map<MetadataSourceColumnTag, String> arguments) throws ErrorException {
		super(log, client, arguments,
				"SELECT CATALOG_NAME, SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA ORDER BY CATALOG_NAME, SCHEMA_NAME",
				columns());
	}

	/**
	 * Mapping SCHEMA_NAME also makes the base drop rows whose schema fails the connection's
	 * included and excluded lists. The indexes follow the SELECT list.
	 */
	private static Map<MetadataSourceColumnTag, Integer> columns() {
		Map<MetadataSourceColumnTag, Integer> columns = new EnumMap<MetadataSourceColumnTag, Integer>(
				MetadataSourceColumnTag.class);
		columns.put(MetadataSourceColumnTag.CATALOG_NAME, 0);
		columns.put(MetadataSourceColumnTag.SCHEMA_NAME, 1);
		return columns;
	}
}
