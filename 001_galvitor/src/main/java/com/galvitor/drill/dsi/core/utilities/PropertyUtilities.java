/*
 * Writes capability flags into a DSIConnection's numbered property map as Variant strings. Each
 * public setter picks a fixed key and passes it to the single private writer.
 */
package com.galvitor.drill.dsi.core.utilities;

import com.galvitor.drill.dsi.core.impl.DSIConnection;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * Sets the connection properties that DatabaseMetaData reads as booleans ("true" or "false").
 */
public class PropertyUtilities
{
	/**
	 * Keys 200 to 205 share DSIConnection's one integer key space with every other property, so
	 * other properties must not reuse these numbers.
	 */
	public static final int READ_ONLY = 200;
	public static final int CATALOG_SUPPORT = 201;
	public static final int SCHEMA_SUPPORT = 202;
	public static final int SAVEPOINT_SUPPORT = 203;
	public static final int STORED_PROCEDURE_SUPPORT = 204;
	public static final int STORED_FUNCTIONS_CALLS_SUPPORT = 205;

	public static void setReadOnly(DSIConnection in_connection, boolean in_value) throws ErrorException
	{
		set(in_connection, READ_ONLY, in_value);
	}

	public static void setCatalogSupport(DSIConnection in_connection, boolean in_value) throws ErrorException
	{
		set(in_connection, CATALOG_SUPPORT, in_value);
	}

	public static void setSchemaSupport(DSIConnection in_connection, boolean in_value) throws ErrorException
	{
		set(in_connection, SCHEMA_SUPPORT, in_value);
	}

	public static void setSavepointSupport(DSIConnection in_connection, boolean in_value) throws ErrorException
	{
		set(in_connection, SAVEPOINT_SUPPORT, in_value);
	}

	public static void setStoredProcedureSupport(DSIConnection in_connection, boolean in_value) throws ErrorException
	{
		set(in_connection, STORED_PROCEDURE_SUPPORT, in_value);
	}

	public static void setStoredFunctionsCallsSupport(DSIConnection in_connection, boolean in_value)
		throws ErrorException
	{
		set(in_connection, STORED_FUNCTIONS_CALLS_SUPPORT, in_value);
	}

	private static void set(DSIConnection in_connection, int in_key, boolean in_value) throws ErrorException
	{
		// Stored as Variant type 0, a string, holding "true" or "false". Setting a key again
		// replaces its earlier value, and a failure from setProperty propagates to the caller.
		in_connection.setProperty(in_key, new Variant(0, String.valueOf(in_value)));
	}
}
