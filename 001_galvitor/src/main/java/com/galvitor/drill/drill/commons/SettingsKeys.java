/*
 * Shared constants: the message component number used for every warning and exception, plus the
 * component and protocol names.
 */
package com.galvitor.drill.drill.commons;

public class SettingsKeys {
	
	public static final int ERROR       = 101;
	
	public static final String COMPONENT_NAME = "DrillJDBCDriver";
	public static final String CATALOG       = "drill";
	public static final String SUBPROTOCOL_NAME = "drill";
}
