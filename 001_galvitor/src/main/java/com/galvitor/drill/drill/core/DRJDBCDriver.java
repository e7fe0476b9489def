/*
 * Driver entry point. The constructor sets the driver's name, version and other fixed properties,
 * then registers the message resources. createEnvironment returns the environment that creates
 * connections. The static s_DriverMessages builder is shared by the connection and settings
 * classes to create their exceptions. The driver log is built lazily on first request.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.drill.commons.BrandingPreferences;
import com.galvitor.drill.drill.commons.SettingsKeys;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.core.impl.DSIDriver;
import com.galvitor.drill.dsi.core.impl.DSILogger;
import com.galvitor.drill.dsi.core.interfaces.IEnvironment;
import com.galvitor.drill.dsi.core.utilities.Variant;
import com.galvitor.drill.support.exceptions.ErrorException;
import com.galvitor.drill.support.exceptions.ExceptionBuilder;
import com.galvitor.drill.support.exceptions.ExceptionUtilities;

import java.text.MessageFormat;

public class DRJDBCDriver extends DSIDriver {

  static public final String DRIVER_NAME               = BrandingPreferences.defaultDriverName;
  static public final int DRIVER_MAJOR_VERSION         = BrandingPreferences.defaultDriverMajorVersion;
  static public final int DRIVER_MINOR_VERSION         = BrandingPreferences.defaultDriverMinorVersion;
  static public final int DRIVER_HOT_FIX_VERSION       = BrandingPreferences.defaultDriverHotFixVersion;
  static public final int DRIVER_BUILD_NUMBER          = BrandingPreferences.defaultDriverBuildNumber;
  static public final String VENDOR_NAME = BrandingPreferences.defaultVendorName;

  static public final String DRIVER_LICENSE_FILE_NAME = BrandingPreferences.defaultDriverLicenseFileName;
  static public final String DRIVER_LICENSE_PRODUCT_NAME = BrandingPreferences.defaultDriverProductName;

  /**
   * Unpadded form, "1.5.6.1012", unlike the zero-padded string stored as property 5 in
   * setDefaultProperties.
   */
  static public final String DRIVER_VERSION = DRIVER_MAJOR_VERSION + "." +
                                              DRIVER_MINOR_VERSION + "." +
                                              DRIVER_HOT_FIX_VERSION + "." +
                                              DRIVER_BUILD_NUMBER;

  private static final String LOG_NAME               = "DrillJDBC_driver";

  public static final String RESOURCE_NAME = "messages";

  /**
   * Shared by every driver class for creating exceptions under the component number
   * SettingsKeys.ERROR.
   */
  static public ExceptionBuilder s_DriverMessages = new ExceptionBuilder(SettingsKeys.ERROR);

  private DSILogger m_log;

  public DRJDBCDriver() throws ErrorException {
    super();

    // Properties are set before messages are registered, so a failure there surfaces as an
    // ErrorException from s_DriverMessages.
    setDefaultProperties();
    // The resource name is this class's package name, as returned by getPackageName, with
    // ".messages" appended.
    StringBuilder builder = new StringBuilder(ExceptionUtilities.getPackageName(getClass()));
    builder.append(".");
    builder.append(RESOURCE_NAME);
    m_msgSrc.registerMessages(builder.toString(), SettingsKeys.ERROR, SettingsKeys.COMPONENT_NAME);
    m_msgSrc.setVendorName(VENDOR_NAME);
  }

  @Override
  public IEnvironment createEnvironment() throws ErrorException {
    return new DRJDBCEnvironment(this);
  }

  @Override
  public DSILogger getDriverLog() {
    if(null == m_log)
    {
      m_log = new DSILogger(LOG_NAME);
    }
    return m_log;
  }

  private void setDefaultProperties() throws ErrorException {
    try {
      setProperty(3, new Variant(0, DRIVER_NAME));
      // Pads major, minor and hot fix to two digits and build to four, giving "01.05.06.1012".
      String paddedVersion = MessageFormat.format("{0,number,00}.{1,number,00}.{2,number,00}.{3,number,0000}", 
          DRIVER_MAJOR_VERSION, 
          DRIVER_MINOR_VERSION, 
          DRIVER_HOT_FIX_VERSION, 
          DRIVER_BUILD_NUMBER);         
      setProperty(5, new Variant(0, paddedVersion));
      setProperty(1000, new Variant(5, (short)1));
      setProperty(10, new Variant(6, 1));
    } catch (Throwable t) {
      // Any Throwable, including errors, is converted to DRIVER_DEFAULT_PROP_ERR with the original
      // kept as the cause.
      ErrorException ee = s_DriverMessages.createGeneralException(
          DRJDBCMessageKey.DRIVER_DEFAULT_PROP_ERR.name(), "Driver property set error.");
      ee.initCause(t);
      throw ee;
    }
  }
}
