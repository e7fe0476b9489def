/*
 * Sits between the driver and its connections: it logs its own creation through the driver log and
 * hands out a new DRJDBCConnection on each createConnection call. close holds no resources and
 * does nothing.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.dsi.core.impl.DSIEnvironment;
import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

public class DRJDBCEnvironment extends DSIEnvironment {
    public DRJDBCEnvironment(DRJDBCDriver in_driver) throws
            ErrorException {
        super(in_driver);
        LogUtilities.logFunctionEntrance(in_driver.getDriverLog(), in_driver);
    }

    @Override
    public void close() {
    }

    @Override
    public IConnection createConnection() throws ErrorException {
        LogUtilities.logFunctionEntrance(getLog());
        // Each call returns a separate connection with its own log name and state.
        return new DRJDBCConnection(this);
    }
}
