package com.galvitor.drill.dsi.dataengine.utilities;

/**
 * The parameter sets of one execution; queries here take none.
 */
public class ExecutionContexts
{
}
