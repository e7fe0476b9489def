package com.galvitor.drill.drill.exceptions;

/**
 * Keys of the driver's messages in messages.properties.
 */
public enum DRJDBCMessageKey
{
	CONN_DEFAULT_PROP_ERR,
	CONN_GENERAL_ERR,
	CONN_INVALID_PROPERTY_VALUE,
	DRIVER_DEFAULT_PROP_ERR,
	LICENSE_VALIDATION_ERROR,
	METADATA_COLUMN_NOT_FOUND,
	QUERY_EXECUTION_ERR,
	SCHEMA_CHANGE_ERR
}
