/*
 * Implements the Drill connection. The constructor sets fixed metadata properties. connect
 * validates the license, turns the request settings into a DRJDBCConnectionSettings and a
 * Properties set, opens a DRJDBCClient, and then overwrites the name and version properties with
 * values from the server. Statements reach the client through getDrillClient. close and disconnect
 * end its session, and both do nothing before connect because m_client is still null. Each
 * instance logs through a lazily built logger whose name comes from the static counter.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.commons.BrandingPreferences;
import com.galvitor.drill.drill.commons.SettingsKeys;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.jdbc.core.DSCommonConnection;
import com.galvitor.drill.dsi.core.impl.DSILogger;
import com.galvitor.drill.dsi.core.interfaces.IStatement;
import com.galvitor.drill.dsi.core.utilities.ConnSettingRequestMap;
import com.galvitor.drill.dsi.core.utilities.ConnSettingResponseMap;
import com.galvitor.drill.dsi.core.utilities.PropertyUtilities;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.dsi.exceptions.BadAuthException;
import com.galvitor.drill.jdbc.common.CommonCoreUtils;
import com.galvitor.drill.jdbc.common.ProductInfoHandler;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.Warning;
import com.galvitor.drill.support.WarningCode;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.drill.common.Version;

/**
 * The connection object that can create DSI statements
 */
public class DRJDBCConnection extends DSCommonConnection {
	
	/**
	 * Process-wide count of constructed connections. It is incremented only inside the class lock
	 * in the constructor, and getConnectionLog reads it once, when it first builds the logger.
	 */
	private static int s_connectionID = 0;
	
	
	private static final String LOG_PREFIX_NAME      = "DrillJDBC_connection_";    

	/**
	 * The next four constants drive the zero padding of the server version in
	 * initDatabaseMetadataInfo.
	 */
	private static final int    DOUBLE_DIGIT_MIN     = 10;
	private static final String ZERO_STR             = "0";
	private static final String DOT                  = ".";
	private static final int    VERSION_PATCH_MIN_LEN= 4;
	
	private DRJDBCClient m_client;
	private DRJDBCConnectionSettings m_settings;
	protected ILogger m_logger;
	
	/**
	 * Filled by initConnStrKeys during connect. Because connect lowercases each request key before
	 * the lookup, only lower-case entries can match.
	 */
	private Set<String> m_definedSettings = new HashSet<String>(); 
	
	/**
	 * This object handles the information 
	 * (e.g. license info) about the product.
	 */
	private ProductInfoHandler m_productInfoHandler = new ProductInfoHandler (
			BrandingPreferences.defaultDriverLicenseFileName, 
			BrandingPreferences.defaultDriverProductName,
 			BrandingPreferences.defaultDriverMajorVersion + DOT +
 			BrandingPreferences.defaultDriverMinorVersion + DOT + 
 			BrandingPreferences.defaultDriverHotFixVersion + DOT + 
			String.format("%04d", BrandingPreferences.defaultDriverBuildNumber), 
	 		DRJDBCDriver.class);

	
	/**
	 * Order matters: getConnectionLog runs before the counter is incremented, so the log name uses
	 * the count as it was before this connection. The first connection in the JVM logs as
	 * DrillJDBC_connection_0. Both run under one lock, so connections made at the same time get
	 * different names.
	 */
	public DRJDBCConnection(DRJDBCEnvironment in_environment) throws ErrorException {
		super(in_environment);
		synchronized (DRJDBCConnection.class) {
			LogUtilities.logFunctionEntrance(getConnectionLog(), in_environment);
		
			s_connectionID ++;
		}
		
		// Runs after the counter update. The database name set here is later replaced by the
		// server's name if connect obtains one.
		setDefaultProperties();
	}
	
	/**
	 * Close the connection with the server.
	 */
	@Override
	public void close() {
		// m_client is only assigned by connect, so closing an unconnected instance just logs.
		LogUtilities.logFunctionEntrance(getConnectionLog());
		
		if (null != m_client){
			m_client.closeSession();
		}
	}

	/**
	 * Connect to the server.
	 */
	@Override
	public void connect(ConnSettingRequestMap in_requestSettings) throws ErrorException, BadAuthException {
		CommonCoreUtils.logConnectionFunctionEntrance(getConnectionLog(), in_requestSettings, 
				String.valueOf(BrandingPreferences.defaultDriverMajorVersion),
				String.valueOf(BrandingPreferences.defaultDriverMinorVersion),
				String.valueOf(BrandingPreferences.defaultDriverHotFixVersion),
				String.valueOf(BrandingPreferences.defaultDriverBuildNumber));

        // Checked first, so a license failure stops connect before any setting is parsed or any
        // client is created.
        try {
            // license check
            m_productInfoHandler.validateLicense();
        } catch (Exception ex) {
            throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.LICENSE_VALIDATION_ERROR.name(), ex);
        }
        // Throws when neither drillbit nor zk is present. It also fixes m_isDirect, which picks
        // the key read below.
        m_settings = getConnectionSettings(in_requestSettings);
        
        Properties properties = new Properties();
        
        // Case-insensitive ordering means two puts of the same key in different case keep one
        // entry, with the later value winning.
        TreeMap<String, String> drillProperties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        
        // Must run before the pass-through loop below, which uses the set to skip known keys.
        DRJDBCPropertyKey.initConnStrKeys(m_definedSettings);
        
        // The raw value is read again here and trimmed, without the "drillbit=" or "zk=" prefix
        // that getConnectionSettings adds.
        if (m_settings.m_isDirect) {
        	drillProperties.put("drillbit",  in_requestSettings
                    .getProperty("drillbit").getString().trim());
        } else {
        	drillProperties.put("zk",  in_requestSettings
                    .getProperty("zk").getString().trim());
        }
        
        // User name and password are copied as given, untrimmed, under Drill's own "user" and
        // "password" names.
        if (in_requestSettings.containsKey("UID")) {
        	drillProperties.put("user", in_requestSettings
                    .getProperty("UID").getString());
        }
        
        if (in_requestSettings.containsKey("PWD")) {
        	drillProperties.put("password", in_requestSettings
                    .getProperty("PWD").getString());
        }
        
        if (null != getOptionalSetting("DelegationUID", in_requestSettings)) {
        	drillProperties.put("impersonation_target", in_requestSettings
                    .getProperty("DelegationUID").getString());
        }

        // In each pair below, the first name takes precedence over the Drill name. For example,
        // AuthMech=kerberos together with auth=plain yields auth=kerberos.
        if (null != getOptionalSetting("AuthMech", in_requestSettings)) {
        	drillProperties.put("auth", in_requestSettings
                    .getProperty("AuthMech").getString());
        } else if (null != getOptionalSetting("auth", in_requestSettings)) {
        	drillProperties.put("auth", in_requestSettings
                    .getProperty("auth").getString());
        }
        
        if (null != getOptionalSetting("KrbRealm", in_requestSettings)) {
        	drillProperties.put("realm", in_requestSettings
                    .getProperty("KrbRealm").getString());
        } else if (null != getOptionalSetting("realm", in_requestSettings)) {
        	drillProperties.put("realm", in_requestSettings
                    .getProperty("realm").getString());
        }
        
        if (null != getOptionalSetting("KrbServiceName", in_requestSettings)) {
        	drillProperties.put("service_name", in_requestSettings
                    .getProperty("KrbServiceName").getString());
        } else if (null != getOptionalSetting("service_name", in_requestSettings)) {
        	drillProperties.put("service_name", in_requestSettings
                    .getProperty("service_name").getString());
        } 
        
        if (null != getOptionalSetting("KrbHostFQDN", in_requestSettings)) {
        	drillProperties.put("service_host", in_requestSettings
                    .getProperty("KrbHostFQDN").getString());
        } else if (null != getOptionalSetting("service_host", in_requestSettings)) {
        	drillProperties.put("service_host", in_requestSettings
                    .getProperty("service_host").getString());
        }
        
        if (null != getOptionalSetting("KrbPrincipal", in_requestSettings)) {
        	drillProperties.put("principal", in_requestSettings
                    .getProperty("KrbPrincipal").getString());
        } else if (null != getOptionalSetting("principal", in_requestSettings)) {
        	drillProperties.put("principal", in_requestSettings
                    .getProperty("principal").getString());
        }
        
        if (null != getOptionalSetting("KrbKeytab", in_requestSettings)) {
        	drillProperties.put("keytab", in_requestSettings
                    .getProperty("KrbKeytab").getString());
        } else if (null != getOptionalSetting("keytab", in_requestSettings)) {
        	drillProperties.put("keytab", in_requestSettings
                    .getProperty("keytab").getString());
        }
        
        if (null != getOptionalSetting("schema", in_requestSettings)) {
        	drillProperties.put("schema", in_requestSettings
                    .getProperty("schema").getString());
        }

        // Properties is case-sensitive, so the TreeMap's case folding only affected duplicates
        // within drillProperties.
        properties.putAll(drillProperties);
        // Request keys that are not known connection keys are forwarded unchanged in name. Their
        // values are trimmed.
        for(Iterator<String> itLoc = in_requestSettings.getKeysIterator(); itLoc.hasNext(); )
        {
            final String propertyKey = itLoc.next();
            // pass through any setting that is not one of the known connection keys
            if(!m_definedSettings.contains(propertyKey.toLowerCase()))
            {
                properties.put(propertyKey, in_requestSettings.getProperty(propertyKey).getString().trim());
            }
        }

        // The client receives both the parsed settings and the assembled properties, along with
        // this connection's warning listener and log.
        m_client = new DRJDBCClient(m_settings, properties, 
        		getWarningListener(), getConnectionLog());
        
        // Must follow client creation, since it queries m_client for the server name and version.
        initDatabaseMetadataInfo();
	}

	@Override
	public IStatement createStatement()
			throws ErrorException {
		LogUtilities.logFunctionEntrance(getConnectionLog());

		return new DRJDBCStatement(this);
	}


	/**
	 * Disconnect from the server.
	 */
	@Override
	public void disconnect() throws ErrorException {
		LogUtilities.logFunctionEntrance(getConnectionLog());

		if (null != m_client){
			m_client.closeSession();
		}
	}

    @Override
	public ILogger getConnectionLog() {
    	// The logger name is fixed at the first call. The constructor makes that call under the
    	// lock before incrementing, so the first instance gets suffix 0.
    	if (m_logger == null) {
	        m_logger = new DSILogger(LOG_PREFIX_NAME + Integer.toString(s_connectionID));
	        m_logger.setLocale(getLocale());
    	}
        return m_logger;
    }
    
    public DRJDBCConnectionSettings getConnectionSettings() {
    	LogUtilities.logFunctionEntrance(getConnectionLog());
    	
    	return m_settings;
    }
    
    public DRJDBCClient getDrillClient() {
    	LogUtilities.logFunctionEntrance(getConnectionLog());
    	
    	return m_client;
    }

	/**
	 * Update the connection settings.
	 */
	@Override
	public ConnSettingResponseMap updateConnectionSettings(ConnSettingRequestMap in_requestSettings) throws BadAuthException, ErrorException {
		LogUtilities.logFunctionEntrance(getConnectionLog());
		ConnSettingResponseMap responseMap = new ConnSettingResponseMap();
		
		// Each optional key is checked in turn, and any entries go into one response map that is
		// returned to the caller.
		for (String key: DRJDBCPropertyKey.getOptionalKeys()) {
			verifyOptionalSetting(key, in_requestSettings, responseMap);
		}
		
		return responseMap;
	}
	
	/**
	 * Collects the raw request values into a settings object. The drillbit and zk values gain a
	 * "drillbit=" or "zk=" prefix, so a supplied zk value always passes the settings constructor's
	 * "zk" prefix check.
	 */
	private DRJDBCConnectionSettings getConnectionSettings(ConnSettingRequestMap in_requestSettings) throws ErrorException
	{
		/* Connection Type */
		String drillbit = null;
		Variant optionalSetting = getOptionalSetting("drillbit", in_requestSettings);
		if (optionalSetting != null) {
			drillbit = "drillbit=" + optionalSetting.getString();
		}
		
		String zk = null;
		optionalSetting = getOptionalSetting("zk", in_requestSettings);
		if (optionalSetting != null) {
			zk = "zk=" + optionalSetting.getString();
		}

		/* UID */
		String uid = null;	
		optionalSetting = getOptionalSetting("UID",
				in_requestSettings);
		if (optionalSetting != null) {
			uid = optionalSetting.getString();
		}
		
		/* PWD */
		String pwd = null;	
		optionalSetting = getOptionalSetting("PWD",
				in_requestSettings);
		if (optionalSetting != null) {
			pwd = optionalSetting.getString();
		}
						
	   /* Cast Any to Varchar */
		Boolean castAnyToVarchar = null;	
		optionalSetting = getOptionalSetting("castAnyToVarchar",
				in_requestSettings);
		if (optionalSetting != null) {
			// parseBoolean is true only for "true" in any case. Any value other than true or
			// false, such as "yes", posts a warning and leaves the flag false.
			castAnyToVarchar = Boolean.parseBoolean(optionalSetting.getString());
			if (!castAnyToVarchar && 
					!optionalSetting.getString().equalsIgnoreCase(Boolean.FALSE.toString())) {
	            getWarningListener().postWarning(new Warning(
	            		WarningCode.INVALID_CONNECTION_STRING_ATTRIBUTE, SettingsKeys.ERROR, 
	                    DRJDBCMessageKey.CONN_INVALID_PROPERTY_VALUE.name(), new String[] {
	                    optionalSetting.getString(),
	                    "castAnyToVarchar",
	                    "true or false on whether to cast data type ANY to data type" + 
	                    "VARCHAR. Falling back to default value false"}));

			}
		}
		
		/* Excluded Schemas */
		String excludedSchemas = null;
		optionalSetting = getOptionalSetting("excludedSchemas",
				in_requestSettings);
		if(null != optionalSetting) {
			excludedSchemas = optionalSetting.getString();
		}

		/* Included Schemas */
		String includedSchemas = null;
		optionalSetting = getOptionalSetting("includedSchemas",
				in_requestSettings);
		if(null != optionalSetting) {
			includedSchemas = optionalSetting.getString();
		}

		// m_logger is already set because the constructor called getConnectionLog.
		return new DRJDBCConnectionSettings(drillbit, zk, uid, pwd, castAnyToVarchar, 
				excludedSchemas, includedSchemas, m_logger, getWarningListener());
	}	
	
    private void initDatabaseMetadataInfo() throws ErrorException
    {
    	try {
	        String serverName = m_client.getServerName();
	        // Only a non-null name replaces the default database name stored under property 41.
	        if (null != serverName) {
	        	setProperty(41, new Variant(0, serverName));
	        }
	        
	        Version serverVersionInfo = m_client.getServerVersionInfo();
	        
	        if (null != serverVersionInfo) {
	        	int major   = serverVersionInfo.getMajorVersion();
	        	int minor   = serverVersionInfo.getMinorVersion(); 
	        	int patch   = serverVersionInfo.getPatchVersion(); 
		        
		        // Major and minor are padded to two digits and patch to four. For example, 1.12.3
		        // becomes "01.12.0003", while patch 12345 gets no padding because the loop bound
		        // is negative.
		        StringBuilder ret = new StringBuilder();
		        // major
		        if (major < DOUBLE_DIGIT_MIN){
		        	ret.append(ZERO_STR);
		        }
		        ret.append(major);
		        ret.append(DOT);
		        
		        // minor
		        if (minor < DOUBLE_DIGIT_MIN){
		        	ret.append(ZERO_STR);
		        }
		        ret.append(minor);
		        ret.append(DOT);
		        
		        // patch
		        int patchLen = String.valueOf(patch).length();
		        for (int loc = 0; loc < VERSION_PATCH_MIN_LEN - patchLen; loc++){
		        	ret.append(ZERO_STR);
		        }
		        ret.append(patch);
		        
		        String val = ret.toString();
		        
	        	setProperty(42, new Variant(0, val));
	        }
    	}
        catch (Exception e) {
            // Any failure while reading server info, including one from the client, becomes a
            // CONN_GENERAL_ERR carrying the original message and cause.
            throw DRJDBCDriver.s_DriverMessages.createGeneralException(
            		DRJDBCMessageKey.CONN_GENERAL_ERR.name(), 
            		new String[] {e.getMessage()}, e);
        }
    }
    
    private void setDefaultProperties() throws ErrorException
    {
    	try {
			// Fixed capabilities: read-only, no catalogs, schemas supported, and no savepoints,
			// stored procedures or stored function calls.
			PropertyUtilities.setReadOnly(this, true);
			PropertyUtilities.setCatalogSupport(this, false);
			PropertyUtilities.setSchemaSupport(this, true);
			setProperty(100, new Variant(3, (long) 5));
			PropertyUtilities.setSavepointSupport(this, false);
			PropertyUtilities.setStoredProcedureSupport(this, false);
			PropertyUtilities.setStoredFunctionsCallsSupport(this, false);
			setProperty(101, new Variant(0, BrandingPreferences.defaultDriverName));
			setProperty(41, new Variant(0, BrandingPreferences.defaultDatabaseName));
			setProperty(58, new Variant(0, "`"));
			setProperty(81, new Variant(2, '\0'));
			setProperty(139, new Variant(0, "User"));
    	} catch (Exception e) {
            // Any failure while setting defaults aborts construction with CONN_DEFAULT_PROP_ERR.
            throw DRJDBCDriver.s_DriverMessages.createGeneralException(
            		DRJDBCMessageKey.CONN_DEFAULT_PROP_ERR.name(), e);
        }
    }
}
