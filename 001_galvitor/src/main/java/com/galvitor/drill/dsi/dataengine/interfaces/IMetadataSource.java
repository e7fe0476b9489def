package com.galvitor.drill.dsi.dataengine.interfaces;

import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Rows of one kind of metadata, read column by column through their tags.
 */
public interface IMetadataSource
{
	public void close();

	public void closeCursor() throws ErrorException;

	public boolean getMetadata(MetadataSourceColumnTag in_columnTag, long in_offset, long in_maxSize,
		DataWrapper out_data) throws ErrorException;

	public boolean hasMoreRows() throws ErrorException;

	public boolean moveToNextRow();
}
