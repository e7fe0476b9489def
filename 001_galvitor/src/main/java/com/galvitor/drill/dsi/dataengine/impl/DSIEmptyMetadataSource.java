/*
 * A metadata source with no results: every row query answers false, and both close calls do
 * nothing.
 */
package com.galvitor.drill.dsi.dataengine.impl;

import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;

/**
 * A metadata source with no rows.
 */
public class DSIEmptyMetadataSource implements IMetadataSource
{
	public DSIEmptyMetadataSource(ILogger in_log)
	{
		LogUtilities.logFunctionEntrance(in_log);
	}

	@Override
	public void close()
	{
	}

	@Override
	public void closeCursor()
	{
	}

	@Override
	public boolean getMetadata(MetadataSourceColumnTag in_columnTag, long in_offset, long in_maxSize,
		DataWrapper out_data)
	{
		// Leaves out_data unchanged and returns false; no value is ever supplied from here.
		return false;
	}

	@Override
	public boolean hasMoreRows()
	{
		return false;
	}

	@Override
	public boolean moveToNextRow()
	{
		return false;
	}
}
