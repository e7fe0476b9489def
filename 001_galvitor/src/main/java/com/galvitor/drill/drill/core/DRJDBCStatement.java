package com.galvitor.drill.drill.core;

import com.galvitor.drill.drill.dataengine.DRJDBCDataEngine;
import com.galvitor.drill.dsi.core.impl.DSIStatement;
import com.galvitor.drill.dsi.dataengine.interfaces.IDataEngine;
import com.galvitor.drill.support.exceptions.ErrorException;

/**
 * 
 * Implements DSIStatement as the JDBC statement object.
 * 
 */
public class DRJDBCStatement extends DSIStatement {

    /**
     * Construct a DRJDBCStatement object that refers to the given DRJDBCConnection.
     * 
     * @param in_connection: The DRJDBCConnection object.
     * 
     * @throws ErrorException
     */
    DRJDBCStatement(DRJDBCConnection in_connection) throws ErrorException {
        // A statement can only be built for a DRJDBCConnection, which is what makes the cast in
        // createDataEngine hold.
        super(in_connection);
    }

    /**
     * 
     * Close the statement.
     * 
     */
    @Override
    public void close() {

    }

    /**
     * 
     * Create a data engine.
     * 
     */
    @Override
    public IDataEngine createDataEngine() throws ErrorException {
        // Each data engine uses the Drill client of the statement's parent connection.
        DRJDBCConnection connection = (DRJDBCConnection) getParentConnection();
        return new DRJDBCDataEngine(this, connection.getDrillClient(), getLog());
    }
}
