package com.galvitor.drill.dsi.dataengine.utilities;

import java.sql.Types;

/**
 * Classifies java.sql.Types codes.
 */
public class TypeUtilities
{
	/**
	 * SQL_DATETIME in the SQL_DATA_TYPE column of type info.
	 */
	private static final short SQL_DATETIME = 9;

	public static boolean isApproximateNumericType(int in_type)
	{
		return Types.REAL == in_type || Types.FLOAT == in_type || Types.DOUBLE == in_type;
	}

	public static boolean isExactNumericType(int in_type)
	{
		return Types.DECIMAL == in_type || Types.NUMERIC == in_type;
	}

	public static boolean isIntegerType(int in_type)
	{
		return Types.TINYINT == in_type || Types.SMALLINT == in_type || Types.INTEGER == in_type
			|| Types.BIGINT == in_type;
	}

	/**
	 * Date and time types share the verbose type SQL_DATETIME; others keep their code.
	 */
	public static short getVerboseTypeFromConciseType(int in_type)
	{
		return (0 != getIntervalCodeFromConciseType(in_type)) ? SQL_DATETIME : (short) in_type;
	}

	/**
	 * The datetime subcode: 1 DATE, 2 TIME, 3 TIMESTAMP, else 0.
	 */
	public static short getIntervalCodeFromConciseType(int in_type)
	{
		switch (in_type)
		{
			case Types.DATE:
				return 1;
			case Types.TIME:
				return 2;
			case Types.TIMESTAMP:
				return 3;
			default:
				return 0;
		}
	}
}
