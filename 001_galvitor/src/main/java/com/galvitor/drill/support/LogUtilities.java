package com.galvitor.drill.support;

import java.util.Arrays;

/**
 * Logs method entrances. A null logger logs nothing.
 */
public class LogUtilities
{
	/**
	 * Logs the calling class and method with the given arguments, when the logger traces.
	 */
	public static void logFunctionEntrance(ILogger in_log, Object... in_args)
	{
		if (null == in_log)
		{
			return;
		}
		in_log.logTrace(() -> {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			int loc = 0;
			while (!stack[loc].getMethodName().equals("logFunctionEntrance"))
			{
				loc++;
			}
			StackTraceElement caller = stack[loc + 1];
			return caller.getClassName() + "." + caller.getMethodName() + Arrays.deepToString(in_args);
		});
	}
}
