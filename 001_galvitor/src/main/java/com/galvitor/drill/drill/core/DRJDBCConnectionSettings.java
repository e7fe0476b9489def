/*
 * Holds the parsed connection options as public fields read by the connection and client. The
 * constructor rejects input with neither drillbit nor zk, chooses zk mode when a zk value starting
 * with "zk" is given and direct mode otherwise, and defaults the cast flag to false.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

public class DRJDBCConnectionSettings {
	public String m_drillbit;
	public String m_zooKeeper;
	public Boolean m_isDirect;
	public String m_username;
	public String m_password;
	public Boolean m_isAnyToVarchar;
	public String m_excludedSchemas;
	public String m_includedSchemas;

	public DRJDBCConnectionSettings (	
			String in_drillbit,
			String in_zooKeeper,
			String in_username,
			String in_password,
			Boolean in_isAnyToVarchar,
			String in_excludedSchemas,
			String in_includedSchemas,
			ILogger in_log,
			IWarningListener in_warningListener
	) throws ErrorException {
		LogUtilities.logFunctionEntrance(in_log, in_drillbit, in_zooKeeper, in_username, 
				in_isAnyToVarchar, in_excludedSchemas, in_includedSchemas);
		
		// Only the all-null case is rejected here. The message arguments for value and key are
		// null because no single property is at fault.
		if (in_drillbit == null && in_zooKeeper == null) {
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(
					DRJDBCMessageKey.CONN_INVALID_PROPERTY_VALUE.name(), 
					new String[] {
							null, 
							null, 
							"A connection type is required. Please format like such: " + 
									"drillbit=host:port or " + 
									"zk=zk_quorum:zk_port/" + 
									"schema/drillbit_node"});
		}

		// zk wins when both are given. Fields keep the prefixed form, e.g. m_zooKeeper =
		// "zk=host:2181" after trimming.
		if (in_zooKeeper == null || !in_zooKeeper.toLowerCase().trim().startsWith(
				"zk"))  {
			m_drillbit = in_drillbit.trim();
			m_isDirect = true;
		} else {
			m_zooKeeper = in_zooKeeper.trim();
			m_isDirect = false;
		}
		
		m_username = in_username;
		m_password = in_password;
		
		// A missing castAnyToVarchar setting arrives as null and is stored as false.
		if (in_isAnyToVarchar == null){
			m_isAnyToVarchar = false;
		} else {
			m_isAnyToVarchar = in_isAnyToVarchar;
		}
		
		m_excludedSchemas = in_excludedSchemas;
		m_includedSchemas = in_includedSchemas;
	}
}
