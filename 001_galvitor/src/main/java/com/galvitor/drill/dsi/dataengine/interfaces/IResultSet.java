/*
 * Interface for the row cursor that query execution and metadata calls return, read one cell at a
 * time into a DataWrapper.
 */
package com.galvitor.drill.dsi.dataengine.interfaces;

import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.List;

/**
 * A forward-only cursor over rows; columns are numbered from 0.
 */
public interface IResultSet
{
	public boolean moveToNextRow() throws ErrorException;

	/**
	 * DrillTestSupport.rows passes offset 0 and maxSize -1 for each column and reads the value
	 * from out_data afterwards.
	 */
	public boolean getData(int in_column, long in_offset, long in_maxSize, DataWrapper out_data)
		throws ErrorException;

	public List<ColumnMetadata> getSelectColumns() throws ErrorException;

	public void closeCursor() throws ErrorException;

	public void close();
}
