package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * A pushed parameter value; queries here take none.
 */
public class ParameterInputValue
{
}
