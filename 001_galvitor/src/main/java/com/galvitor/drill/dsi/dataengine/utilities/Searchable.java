package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * How a type can be used in WHERE; the ordinals are the JDBC values.
 */
public enum Searchable
{
	PREDICATE_NONE,
	PREDICATE_CHAR,
	PREDICATE_BASIC,
	SEARCHABLE
}
