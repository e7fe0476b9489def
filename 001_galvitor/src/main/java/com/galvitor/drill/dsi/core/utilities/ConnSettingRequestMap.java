package com.galvitor.drill.dsi.core.utilities;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Connection settings by key; lookups ignore case, keys are kept as given.
 */
public class ConnSettingRequestMap
{
	private final Map<String, Variant> m_settings = new TreeMap<String, Variant>(String.CASE_INSENSITIVE_ORDER);

	public void setProperty(String in_key, Variant in_value)
	{
		m_settings.put(in_key, in_value);
	}

	/**
	 * Null when the key is absent.
	 */
	public Variant getProperty(String in_key)
	{
		return m_settings.get(in_key);
	}

	public boolean containsKey(String in_key)
	{
		return m_settings.containsKey(in_key);
	}

	public Iterator<String> getKeysIterator()
	{
		return m_settings.keySet().iterator();
	}
}
