package com.galvitor.drill.jdbc.jdbc42;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.core.DRJDBCConnection;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.drill.core.DRJDBCDriver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Connections to the Drill server at localhost:31010 set up behind the licence check, as connect
 * does after it: settings, client and server properties, wrapped in a DSS42Connection.
 */
final class ServerConnections
{
	static final String URL = "jdbc:drill:drillbit=localhost:31010";

	static DSS42Connection open() throws Exception
	{
		return open(null, null, null);
	}

	static DSS42Connection open(Boolean in_castAnyToVarchar, String in_excludedSchemas, String in_includedSchemas)
		throws Exception
	{
		DRJDBCConnection connection = (DRJDBCConnection) new DRJDBCDriver().createEnvironment().createConnection();
		DRJDBCConnectionSettings settings = new DRJDBCConnectionSettings("drillbit=localhost:31010", null, null,
			null, in_castAnyToVarchar, in_excludedSchemas, in_includedSchemas, connection.getConnectionLog(),
			connection.getWarningListener());
		Properties properties = new Properties();
		properties.setProperty("drillbit", "localhost:31010");
		set(connection, "m_settings", settings);
		set(connection, "m_client", new DRJDBCClient(settings, properties, connection.getWarningListener(),
			connection.getConnectionLog()));
		Method init = DRJDBCConnection.class.getDeclaredMethod("initDatabaseMetadataInfo");
		init.setAccessible(true);
		init.invoke(connection);
		return new DSS42Connection(connection, URL);
	}

	static void set(Object in_object, String in_field, Object in_value) throws Exception
	{
		Field field = in_object.getClass().getDeclaredField(in_field);
		field.setAccessible(true);
		field.set(in_object, in_value);
	}
}
