package com.galvitor.drill.jdbc.jdbc42;

import com.galvitor.drill.dsi.core.interfaces.IConnection;
import com.galvitor.drill.exceptions.ExceptionConverter;
import com.galvitor.drill.jdbc.core.DSCommonConnection;
import com.galvitor.drill.support.LogUtilities;

import java.sql.SQLException;

/**
 * Extension of the S42Connection class.
 */
public class DSS42Connection extends S42Connection
{

    public DSS42Connection(IConnection connection, String url) throws SQLException {
        super(connection, url);
    }

    /**
     * Override the parent setAutoCommit() to let the underlying DSCommonConnection set the autoCommit property.
     * @param autoCommit the new auto-commit mode
     * @throws SQLException
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        LogUtilities.logFunctionEntrance(m_logger, autoCommit);
        checkIfOpen();

        // Holding the transaction lock keeps the delegate call and any parent fallback as one step
        // against other code that locks on it.
        synchronized (m_transactionLock)
        {
            try {

                /*
                 * If the connection is a DSCommonConnection, let it handle the change. If it reports that it did not,
                 * fall back to the parent implementation.
                 */
                if (m_connection instanceof DSCommonConnection) {
                    DSCommonConnection dscomcon = (DSCommonConnection)m_connection;
                    // The delegate is told whether this connection's metadata reports transaction
                    // support; a false return means the mode is still unset.
                    boolean isHandled = dscomcon.setAutoCommit(autoCommit, this.getMetaData().supportsTransactions(), m_warningListener);
                    if (!isHandled) {
                        super.setAutoCommit(autoCommit);
                    }

                }
                else {
                    super.setAutoCommit(autoCommit);
                }
            }
            catch (Exception err) {
                // Any failure, including unchecked ones, reaches callers only as SQLException.
                throw ExceptionConverter.getInstance().toSQLException(err, m_warningListener, m_logger);
            }
        }
    }

}
