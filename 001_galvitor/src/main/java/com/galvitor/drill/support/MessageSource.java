package com.galvitor.drill.support;

import java.text.MessageFormat;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Message bundles registered by component id, shared by all drivers in the process. A message
 * reads "[vendor][component name](id) text".
 */
public class MessageSource
{
	private static final Map<Integer, String[]> s_components = new ConcurrentHashMap<Integer, String[]>();
	private static volatile String s_vendorName = "";

	/**
	 * Registers the bundle with the given base name for the component.
	 */
	public void registerMessages(String in_bundleName, int in_componentId, String in_componentName)
	{
		s_components.put(in_componentId, new String[] {in_bundleName, in_componentName});
	}

	public void setVendorName(String in_vendorName)
	{
		s_vendorName = in_vendorName;
	}

	/**
	 * Formats the message of the key with its parameters; a null parameter reads as empty. An
	 * unknown component or key gives the key itself as text.
	 */
	public static String getMessage(int in_componentId, String in_key, String[] in_params)
	{
		String[] component = s_components.get(in_componentId);
		String text = in_key;
		String name = "";
		if (null != component)
		{
			name = component[1];
			try
			{
				text = ResourceBundle.getBundle(component[0]).getString(in_key);
			}
			catch (MissingResourceException e)
			{
				// Keep the key as the text.
			}
		}
		Object[] params = (null == in_params) ? new Object[0] : in_params.clone();
		for (int i = 0; i < params.length; i++)
		{
			if (null == params[i])
			{
				params[i] = "";
			}
		}
		return "[" + s_vendorName + "][" + name + "](" + in_componentId + ") "
			+ MessageFormat.format(text, params);
	}
}
