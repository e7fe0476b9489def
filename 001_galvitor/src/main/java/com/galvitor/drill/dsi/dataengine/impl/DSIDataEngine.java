/*
 * Turns a metadata request into a result set. The subclass builds the source for the id and
 * restrictions, and this class wraps it in DSIMetadataResultSet, which supplies the JDBC column
 * layout.
 */
package com.galvitor.drill.dsi.dataengine.impl;

import com.galvitor.drill.dsi.core.interfaces.IStatement;
import com.galvitor.drill.dsi.dataengine.interfaces.IDataEngine;
import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Map;

/**
 * Base of a data engine: makes metadata results from the sources of the subclass.
 */
public abstract class DSIDataEngine implements IDataEngine
{
	private final IStatement m_statement;

	protected DSIDataEngine(IStatement in_statement) throws ErrorException
	{
		m_statement = in_statement;
	}

	public ILogger getLog()
	{
		// Found through the statement and its connection on each call, not cached.
		return m_statement.getParentConnection().getConnectionLog();
	}

	/**
	 * Wraps the source for the id in a result with the JDBC columns of that metadata.
	 */
	@Override
	public IResultSet makeNewMetadataResult(MetadataSourceID in_metadataSourceID,
		Map<MetadataSourceColumnTag, String> in_restrictions) throws ErrorException
	{
		LogUtilities.logFunctionEntrance(getLog(), in_metadataSourceID, in_restrictions);
		// The catalog and schema restrictions are also passed separately from the map and are null
		// when the map lacks them. The type-info escape flag is always false on this path.
		IMetadataSource source = makeNewMetadataSource(in_metadataSourceID, in_restrictions,
			in_restrictions.get(MetadataSourceColumnTag.CATALOG_NAME),
			in_restrictions.get(MetadataSourceColumnTag.SCHEMA_NAME), false);
		// A subclass may return a null source; the result set then reports no rows.
		return new DSIMetadataResultSet(in_metadataSourceID, source, getLog());
	}

	protected abstract IMetadataSource makeNewMetadataSource(MetadataSourceID in_metadataSourceID,
		Map<MetadataSourceColumnTag, String> in_restrictions, String in_catalog, String in_schema,
		boolean in_typeInfoEscapePassed) throws ErrorException;
}
