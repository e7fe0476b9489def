package com.galvitor.drill.dsi.dataengine.utilities;

import java.sql.Types;

/**
 * Writes values into a DataWrapper.
 */
public class DSITypeUtilities
{
	/**
	 * Writes the whole string, or NULL for a null string, as VARCHAR. Returns false: nothing is left
	 * to read.
	 */
	public static boolean outputVarCharStringData(String in_value, DataWrapper out_data, long in_offset,
		long in_maxSize)
	{
		if (null == in_value)
		{
			out_data.setNull(Types.VARCHAR);
		}
		else
		{
			out_data.setVarChar(in_value);
		}
		return false;
	}
}
