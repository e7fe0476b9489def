/*
 * Interface for the object that turns statement text into an IQueryExecutor and builds metadata
 * result sets for a MetadataSourceID, filtered by restrictions keyed on column tags.
 */
package com.galvitor.drill.dsi.dataengine.interfaces;

import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.dsi.exceptions.ParsingException;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Map;

/**
 * Prepares queries and makes metadata results for a statement.
 */
public interface IDataEngine
{
	public IQueryExecutor prepare(String in_statementText) throws ParsingException, ErrorException;

	/**
	 * DrillTestSupport.query calls this on a fresh engine before prepare.
	 */
	public void setDirectExecute();

	public IResultSet makeNewMetadataResult(MetadataSourceID in_metadataSourceID,
		Map<MetadataSourceColumnTag, String> in_restrictions) throws ErrorException;
}
