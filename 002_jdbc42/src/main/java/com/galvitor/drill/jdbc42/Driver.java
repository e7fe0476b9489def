package com.galvitor.drill.jdbc42;

import com.galvitor.drill.drill.core.DRJDBCCoreUtils;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.exceptions.ExceptionConverter;
import com.galvitor.drill.jdbc.jdbc42.DSS42Connection;
import com.galvitor.drill.jdbc.jdbc42.S42Connection;
import com.galvitor.drill.support.LogUtilities;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver that applications load: it accepts jdbc:drill: URLs, such as
 * jdbc:drill:drillbit=host:port[;key=value...] or jdbc:drill:zk=host:port/drill/cluster.
 */
public class Driver implements java.sql.Driver
{
	private static final String URL_PREFIX = "jdbc:drill:";

	static
	{
		try
		{
			DriverManager.registerDriver(new Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * The properties merged with the settings in the URL (the URL's win), as connection settings.
	 */
	private static ConnSettingRequestMap toSettings(String in_url, Properties in_info)
	{
		Properties properties = new Properties();
		if (null != in_info)
		{
			for (String key : in_info.stringPropertyNames())
			{
				properties.setProperty(key, in_info.getProperty(key));
			}
		}
		DRJDBCCoreUtils.parseSubName(in_url.substring(URL_PREFIX.length()), properties);
		ConnSettingRequestMap settings = new ConnSettingRequestMap();
		for (String key : properties.stringPropertyNames())
		{
			settings.setProperty(key, new Variant(0, properties.getProperty(key)));
		}
		return settings;
	}

	@Override
	public boolean acceptsURL(String in_url) throws SQLException
	{
		return null != in_url && in_url.startsWith(URL_PREFIX);
	}

	/**
	 * Connects through a new driver environment; null for a URL of another driver.
	 */
	@Override
	public Connection connect(String in_url, Properties in_info) throws SQLException
	{
		if (!acceptsURL(in_url))
		{
			return null;
		}
		IConnection connection = null;
		try
		{
			DRJDBCDriver driver = new DRJDBCDriver();
			LogUtilities.logFunctionEntrance(driver.getDriverLog(), in_url);
			connection = driver.createEnvironment().createConnection();
			connection.connect(toSettings(in_url, in_info));
			return new DSS42Connection(connection, in_url);
		}
		catch (Exception e)
		{
			if (null != connection)
			{
				connection.close();
			}
			throw ExceptionConverter.getInstance().toSQLException(e, null,
				(null == connection) ? null : connection.getConnectionLog());
		}
	}

	/**
	 * The optional settings that the URL and properties do not give.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String in_url, Properties in_info) throws SQLException
	{
		List<DriverPropertyInfo> result = new ArrayList<DriverPropertyInfo>();
		if (acceptsURL(in_url))
		{
			try
			{
				IConnection connection = new DRJDBCDriver().createEnvironment().createConnection();
				LogUtilities.logFunctionEntrance(connection.getConnectionLog(), in_url);
				for (Map.Entry<String, Variant> entry : connection.updateConnectionSettings(
					toSettings(in_url, in_info)).getProperties().entrySet())
				{
					Variant value = entry.getValue();
					result.add(new DriverPropertyInfo(entry.getKey(), (null == value) ? null : value.getString()));
				}
			}
			catch (Exception e)
			{
				throw ExceptionConverter.getInstance().toSQLException(e, null, null);
			}
		}
		return result.toArray(new DriverPropertyInfo[0]);
	}

	@Override
	public int getMajorVersion()
	{
		return DRJDBCDriver.DRIVER_MAJOR_VERSION;
	}

	@Override
	public int getMinorVersion()
	{
		return DRJDBCDriver.DRIVER_MINOR_VERSION;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException { throw S42Connection.notSupported(); }
}
