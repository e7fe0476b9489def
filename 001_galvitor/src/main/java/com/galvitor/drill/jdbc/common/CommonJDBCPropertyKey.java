package com.galvitor.drill.jdbc.common;

/**
 * Base of a driver's connection string keys.
 */
public class CommonJDBCPropertyKey
{
}
