package com.galvitor.drill.jdbc.common;

import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers shared by the drivers' core classes.
 */
public class CommonCoreUtils
{
	/**
	 * Logs a connect with the driver version and the requested settings, the password hidden.
	 */
	public static void logConnectionFunctionEntrance(ILogger in_log, ConnSettingRequestMap in_requestSettings,
		String in_major, String in_minor, String in_hotFix, String in_build)
	{
		Map<String, String> settings = new TreeMap<String, String>();
		for (Iterator<String> keys = in_requestSettings.getKeysIterator(); keys.hasNext();)
		{
			String key = keys.next();
			settings.put(key, "PWD".equalsIgnoreCase(key) ? "****"
				: in_requestSettings.getProperty(key).getString());
		}
		LogUtilities.logFunctionEntrance(in_log, in_major + "." + in_minor + "." + in_hotFix + "." + in_build,
			settings);
	}
}
