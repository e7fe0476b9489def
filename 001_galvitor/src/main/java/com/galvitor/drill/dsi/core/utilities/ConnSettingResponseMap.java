package com.galvitor.drill.dsi.core.utilities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings a connection reports back, in the order they were recorded; a null value is a
 * setting the request did not give.
 */
public class ConnSettingResponseMap
{
	private final Map<String, Variant> m_settings = new LinkedHashMap<String, Variant>();

	public void setProperty(String in_key, Variant in_value)
	{
		m_settings.put(in_key, in_value);
	}

	public Map<String, Variant> getProperties()
	{
		return m_settings;
	}
}
