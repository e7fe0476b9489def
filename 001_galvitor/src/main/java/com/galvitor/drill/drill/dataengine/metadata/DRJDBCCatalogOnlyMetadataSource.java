/*
 * Lists catalog names from INFORMATION_SCHEMA for catalog-only requests. The filtered base runs
 * the query as soon as it is built and skips rows whose catalog fails the CATALOG_NAME pattern.
 */
package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Collections;
import java.util.Map;

/**
 * Lists the catalogs in INFORMATION_SCHEMA.CATALOGS, filtered by the catalog pattern.
 */
public class DRJDBCCatalogOnlyMetadataSource extends DRJDBCFilteredMetadataSource {

	public DRJDBCCatalogOnlyMetadataSource(
			ILogger log,
			DRJDBCClient client,
			Map<MetadataSourceColumnTag, String> arguments) throws ErrorException {
		super(log, client, arguments,
				"SELECT CATALOG_NAME FROM INFORMATION_SCHEMA.CATALOGS ORDER BY CATALOG_NAME",
				Collections.singletonMap(MetadataSourceColumnTag.CATALOG_NAME, 0));
	}
}
