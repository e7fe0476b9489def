package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * Describes a query parameter; queries here take none.
 */
public class ParameterMetadata
{
}
