package com.galvitor.drill.support;

/**
 * Receives the warnings raised while a connection or statement works.
 */
public interface IWarningListener
{
	public void postWarning(Warning in_warning);
}
