/*
 * Fixed identity constants for the driver. The four version parts are joined into version strings
 * by the connection's product info handler and by the driver. The names become driver, database,
 * vendor and license values.
 */
package com.galvitor.drill.drill.commons;

public class BrandingPreferences {
    public static final int defaultDriverMajorVersion = 1;
    public static final int defaultDriverMinorVersion = 5;
    public static final int defaultDriverHotFixVersion = 6;
    public static final int defaultDriverBuildNumber = 1012;

    public static final String defaultVendorName = "MapR";
    public static final String defaultDriverName = "DrillJDBC";
    public static final String defaultDatabaseName = "DRILL";
    public static final String defaultDriverLicenseFileName = "MapRDrillJDBCDriver.lic";
    public static final String defaultDriverProductName = "MapR Drill JDBC Driver";
}
