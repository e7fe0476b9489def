package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * Nullability; the ordinals are the JDBC values.
 */
public enum Nullable
{
	NO_NULLS,
	NULLABLE,
	UNKNOWN
}
