package com.galvitor.drill.support.exceptions;

/**
 * Helpers for exceptions and their resources.
 */
public class ExceptionUtilities
{
	public static String getPackageName(Class<?> in_class)
	{
		return in_class.getPackage().getName();
	}
}
