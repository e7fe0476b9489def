/*
 * Contract for a connection. Settings are applied through connect or updateConnectionSettings,
 * statements come from createStatement, and the log, parent environment, numbered properties and
 * warning listener are exposed to callers.
 */
package com.galvitor.drill.dsi.core.interfaces;

import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.dsi.core.utilities.ConnSettingResponseMap;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.dsi.exceptions.BadAuthException;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.WarningListener;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * A connection to the data store, which creates statements.
 */
public interface IConnection
{
	public void connect(ConnSettingRequestMap in_requestSettings) throws ErrorException, BadAuthException;

	public ConnSettingResponseMap updateConnectionSettings(ConnSettingRequestMap in_requestSettings)
		throws BadAuthException, ErrorException;

	public IStatement createStatement() throws ErrorException;

	public void disconnect() throws ErrorException;

	/**
	 * Unlike disconnect, close declares no ErrorException, so an implementation must handle its
	 * own failures.
	 */
	public void close();

	public ILogger getConnectionLog();

	public IEnvironment getParentEnvironment();

	public Variant getProperty(int in_key);

	public WarningListener getWarningListener();
}
