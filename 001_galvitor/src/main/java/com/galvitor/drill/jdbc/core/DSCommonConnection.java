package com.galvitor.drill.jdbc.core;

import com.galvitor.drill.drill.commons.SettingsKeys;
import com.galvitor.drill.dsi.core.impl.DSIConnection;
import com.galvitor.drill.dsi.core.interfaces.IEnvironment;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.Warning;
import com.galvitor.drill.support.WarningCode;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * A connection that decides the auto-commit mode itself when transactions are not supported.
 */
public abstract class DSCommonConnection extends DSIConnection
{
	protected DSCommonConnection(IEnvironment in_environment) throws ErrorException
	{
		super(in_environment);
	}

	/**
	 * Without transactions auto-commit stays on: a request to turn it off posts a warning, and the
	 * answer is true (handled). With transactions the answer is false, and the caller sets the mode.
	 */
	public boolean setAutoCommit(boolean in_autoCommit, boolean in_supportsTransactions,
		IWarningListener in_warningListener)
	{
		LogUtilities.logFunctionEntrance(getConnectionLog(), in_autoCommit, in_supportsTransactions);
		if (in_supportsTransactions)
		{
			return false;
		}
		if (!in_autoCommit)
		{
			in_warningListener.postWarning(new Warning(WarningCode.OPTION_VALUE_CHANGED, SettingsKeys.ERROR,
				"AUTOCOMMIT_STAYS_ON", null));
		}
		return true;
	}
}
