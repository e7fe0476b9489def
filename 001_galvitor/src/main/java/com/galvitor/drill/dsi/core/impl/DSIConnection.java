package com.galvitor.drill.dsi.core.impl;

import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.dsi.core.interfaces.IEnvironment;
import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.dsi.core.utilities.ConnSettingResponseMap;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.support.WarningListener;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of a connection: its properties by number, locale, warnings and settings.
 */
public abstract class DSIConnection implements IConnection
{
	private final IEnvironment m_environment;
	private final Map<Integer, Variant> m_properties = new HashMap<Integer, Variant>();
	private final WarningListener m_warningListener = new WarningListener();

	protected DSIConnection(IEnvironment in_environment) throws ErrorException
	{
		m_environment = in_environment;
	}

	@Override
	public IEnvironment getParentEnvironment()
	{
		return m_environment;
	}

	@Override
	public Variant getProperty(int in_key)
	{
		return m_properties.get(in_key);
	}

	public void setProperty(int in_key, Variant in_value) throws ErrorException
	{
		m_properties.put(in_key, in_value);
	}

	public Locale getLocale()
	{
		return Locale.getDefault();
	}

	@Override
	public WarningListener getWarningListener()
	{
		return m_warningListener;
	}

	/**
	 * The value of the key in the request, or null when the request lacks it.
	 */
	protected Variant getOptionalSetting(String in_key, ConnSettingRequestMap in_requestSettings)
	{
		return in_requestSettings.getProperty(in_key);
	}

	/**
	 * Records the key in the response when the request lacks it.
	 */
	protected void verifyOptionalSetting(String in_key, ConnSettingRequestMap in_requestSettings,
		ConnSettingResponseMap out_responseSettings)
	{
		if (!in_requestSettings.containsKey(in_key))
		{
			out_responseSettings.setProperty(in_key, null);
		}
	}
}
