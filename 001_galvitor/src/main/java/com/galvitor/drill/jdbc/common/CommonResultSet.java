package com.galvitor.drill.jdbc.common;

import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Base of a result set: moving and closing go to the subclass.
 */
public abstract class CommonResultSet implements IResultSet
{
	@Override
	public boolean moveToNextRow() throws ErrorException
	{
		return doMoveToNextRow();
	}

	@Override
	public void closeCursor() throws ErrorException
	{
		doCloseCursor();
	}

	/**
	 * Closes the cursor; a failure to close it is ignored.
	 */
	@Override
	public void close()
	{
		try
		{
			doCloseCursor();
		}
		catch (ErrorException e)
		{
			// Nothing more to release.
		}
	}

	protected abstract boolean doMoveToNextRow() throws ErrorException;

	protected abstract void doCloseCursor() throws ErrorException;
}
