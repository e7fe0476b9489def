/*
 * Turns the record batches of a Drill query into rows for the common result set layer. Batches
 * come one at a time from the listener in the execution context. doMoveToNextRow loads the first
 * batch, and after that hasMoreRows moves a row counter through the current batch and pulls the
 * next batch once it is used up. Each loaded batch goes into a RecordBatchLoader, and one
 * SqlAccessor per column is built over its vectors; getData reads the current row from those
 * accessors and converts the value by the column's SQL type. A cancel flag under its own lock is
 * checked before each row move and after each batch wait.
 */
package com.galvitor.drill.drill.dataengine;

import com.galvitor.drill.drill.api.DRJDBCDataTypeUtils;
import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.drill.commons.SettingsKeys;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.exceptions.OperationCanceledException;
import com.galvitor.drill.jdbc.common.CommonResultSet;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.drill.exec.exception.SchemaChangeException;
import org.apache.drill.exec.expr.TypeHelper;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.proto.UserBitShared.QueryResult.QueryState;
import org.apache.drill.exec.record.RecordBatchLoader;
import org.apache.drill.exec.rpc.user.QueryDataBatch;
import org.apache.drill.exec.vector.accessor.SqlAccessor;

/**
 * Implementation for ResultSet
 * 
 */
public class DRJDBCResultSet extends CommonResultSet {
  private DRJDBCClient m_client;
  private final ILogger m_logger;
  private DRJDBCExecutionContext m_context;
  /**
   * Last query state read from the listener; it starts as FAILED and is only replaced when a null
   * batch arrives together with an execution result.
   */
  private UserBitShared.QueryResult.QueryState m_status;
  /**
   * Stays false until the first non-null batch is loaded; doMoveToNextRow uses it to choose
   * between loading the first batch and advancing through rows.
   */
  private boolean m_hasStartedFetch;
  private RecordBatchLoader m_recordBatchLoader;
  /**
   * Row count of the loaded batch. The next field is kept one past the zero-based index of the
   * current row, so getData reads row m_currentRowFetched-1; for a 3-row batch hasMoreRows steps
   * it to 1, 2 and 3, then resets it to 1 for the next batch.
   */
  private int m_currentRecordBatchTotalRows;
  private int m_currentRowFetched;
  /**
   * One accessor per column of the loaded batch, indexed by the same column number as
   * m_columnMetadata and rebuilt on every batch load.
   */
  private SqlAccessor[] m_currentTableData;
  private ArrayList<ColumnMetadata> m_columnMetadata;
  private int m_columnsNum;
  /**
   * Guards m_isCancelled, which cancel may set from another thread while a fetch is blocked.
   */
  private final Object m_isCancelledLock = new Object();
  private boolean m_isCancelled;

  /**
   * Leaves m_context and m_recordBatchLoader null until updateContext sets them.
   */
  public DRJDBCResultSet(DRJDBCClient client, ILogger logger) {
    LogUtilities.logFunctionEntrance(logger, client);

    m_client = client;
    m_logger = logger;
    m_status = UserBitShared.QueryResult.QueryState.FAILED;
    m_hasStartedFetch = false;
    m_currentRecordBatchTotalRows = 0;
    m_currentRowFetched = 0;
    m_currentTableData = null;
    m_columnMetadata = null;
    m_columnsNum = 0;
  }

  public DRJDBCResultSet(DRJDBCClient client, DRJDBCExecutionContext context,
                         ILogger logger) {
    LogUtilities.logFunctionEntrance(logger, client, context);

    m_client = client;
    m_logger = logger;
    m_context = context;
    m_status = UserBitShared.QueryResult.QueryState.FAILED;
    m_hasStartedFetch = false;
    // The loader allocates its vectors from the context's buffer allocator.
    m_recordBatchLoader = new RecordBatchLoader(m_context.m_buffalloc);
    m_currentRecordBatchTotalRows = 0;
    m_currentRowFetched = 0;
    m_currentTableData = null;
    m_columnMetadata = null;
    m_columnsNum = 0;
  }

  public void cancel() {
    LogUtilities.logFunctionEntrance(m_logger);

    synchronized (m_isCancelledLock) {
      m_isCancelled = true;
    }
  }

  public void clearCancel() {
    LogUtilities.logFunctionEntrance(m_logger);

    synchronized (m_isCancelledLock) {
      m_isCancelled = false;
    }
  }

  /**
   * Terminating the listener first frees the batches it still holds and wakes a blocked producer;
   * the loader's vectors are cleared after that.
   */
  public void close() {
    LogUtilities.logFunctionEntrance(m_logger);
    m_context.m_resultListener.terminate();
    m_recordBatchLoader.clear();
    super.close();
  }

  /**
   * Stores column columnNumber of the current row into data. The SQL type comes from mapping the
   * Drill type name in the column metadata, and a null value or an unmapped type becomes a typed
   * null. Every path returns false, and any exception from an accessor or a parse is rethrown as a
   * general error without its cause.
   */
  public boolean getData(int columnNumber, long offset, long length, DataWrapper data)
      throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger, columnNumber, offset, length, data);

    short eType = DRJDBCDataTypeUtils
        .mapDrillTypeNameToSqltype(m_columnMetadata.get(columnNumber).getTypeMetadata().getTypeName());
    if(m_currentTableData[columnNumber].isNull(m_currentRowFetched-1)) {
      data.setNull(eType);
      return false;
    }

    try {
      switch (eType) {
        case Types.BINARY:
          data.setBinary(m_currentTableData[columnNumber].getBytes(m_currentRowFetched-1));
          break;
        case Types.VARBINARY:
          data.setVarBinary(m_currentTableData[columnNumber].getBytes(m_currentRowFetched-1));
          break;
        case Types.BOOLEAN:
          data.setBoolean(m_currentTableData[columnNumber].getBoolean(m_currentRowFetched - 1));
          break;
        case Types.BIT:
          // Only 1 maps to true; 0 or any other integer gives false.
          int value = m_currentTableData[columnNumber].getInt(m_currentRowFetched - 1);
          boolean boolValue = false;
          if (value == 1) {
            boolValue = true;
          }
          data.setBit(boolValue);
          break;
        case Types.DECIMAL:
          data.setDecimal(m_currentTableData[columnNumber].getBigDecimal(m_currentRowFetched - 1));
          break;
        case Types.DOUBLE:
          data.setDouble(m_currentTableData[columnNumber].getDouble(m_currentRowFetched - 1));
          break;
        case Types.FLOAT:
          data.setFloat(m_currentTableData[columnNumber].getDouble(m_currentRowFetched - 1));
          break;
        case Types.REAL:
          data.setReal(m_currentTableData[columnNumber].getFloat(m_currentRowFetched - 1));
          break;
        case Types.INTEGER:
          data.setInteger(m_currentTableData[columnNumber].getInt(m_currentRowFetched - 1));
          break;
        case Types.BIGINT:
          data.setBigInt(m_currentTableData[columnNumber].getLong(m_currentRowFetched - 1));
          break;
        case Types.SMALLINT:
          data.setSmallInt(m_currentTableData[columnNumber].getShort(m_currentRowFetched-1));
          break;
        case Types.TINYINT:
          data.setTinyInt(m_currentTableData[columnNumber].getByte(m_currentRowFetched - 1));
          break;
        case Types.DATE:
          // Date, Time and Timestamp valueOf parse the accessor's string, which must be in JDBC
          // escape form (yyyy-[m]m-[d]d, hh:mm:ss, yyyy-mm-dd hh:mm:ss[.f...]); other text throws
          // IllegalArgumentException, caught below.
          data.setDate(Date.valueOf(m_currentTableData[columnNumber].getString(m_currentRowFetched - 1)));
          break;
        case Types.TIME:
          data.setTime(Time.valueOf(m_currentTableData[columnNumber].getString(m_currentRowFetched - 1)));
          break;
        case Types.TIMESTAMP:
          data.setTimestamp(Timestamp.valueOf(m_currentTableData[columnNumber].getString(m_currentRowFetched - 1)));
          break;
        case Types.VARCHAR:
          data.setVarChar(m_currentTableData[columnNumber].getObject(m_currentRowFetched - 1).toString());
          break;
        case Types.CHAR:
          data.setChar(m_currentTableData[columnNumber].getString(m_currentRowFetched - 1));
          break;
        default:
          data.setNull(eType);
          break;
      }
    } catch (Exception e) {
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
          DRJDBCMessageKey.CONN_GENERAL_ERR.name());
    }

    return false;
  }

  public long getRowCount() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);
    // Together with hasRowCount returning false, -1 reports that the count is unknown, because
    // rows arrive batch by batch.
    return -1;
  }

  public ArrayList<ColumnMetadata> getSelectColumns() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger, "Column Metadata: " + m_columnMetadata);
    return m_columnMetadata;
  }

  /**
   * While the counter is below the batch's row count it just moves to the next row. When the
   * counter reaches that count, it is set to 1 and the next batch is loaded, so that batch's first
   * row becomes current. It returns false only when doLoadRecordBatchData finds no further batch,
   * which happens once the stream has ended.
   */
  public boolean hasMoreRows() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);
    if (m_currentRowFetched < m_currentRecordBatchTotalRows) {
      ++m_currentRowFetched;
      return true;
    }
    else {
      m_currentRowFetched = 1;
      // The current record batch is exhausted, so load the next one
      if (!doLoadRecordBatchData()) {
        return false;
      }
    }
    return true;
  }

  public boolean hasRowCount() {
    LogUtilities.logFunctionEntrance(m_logger);
    return false;
  }

  public boolean supportsHasMoreRows() {
    LogUtilities.logFunctionEntrance(m_logger);
    return false;
  }

  public void openCursor() {
    LogUtilities.logFunctionEntrance(m_logger);
    // do nothing
  }

  /**
   * Only logs; the listener and the loader are released in close.
   */
  @Override
  protected void doCloseCursor() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);
  }

  /**
   * Checks for cancellation before any fetch, then loads the first batch on the first call and
   * steps through rows on later calls.
   */
  @Override
  protected boolean doMoveToNextRow() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);

    checkCancelState();

    if (!m_hasStartedFetch) {
      return doLoadRecordBatchData();
    }

    if (hasMoreRows()) {
      return true;
    }

    return false;
  }

  /**
   * Rebinds to a new execution and resets the fetch state with a new loader. m_columnMetadata and
   * the cancel flag keep their values. Because doLoadRecordBatchData reads metadata only while
   * m_columnMetadata is null, the earlier metadata is used for the new execution.
   */
  protected void updateContext(DRJDBCExecutionContext context) {
    LogUtilities.logFunctionEntrance(m_logger, context);

    m_context = context;
    m_status = UserBitShared.QueryResult.QueryState.FAILED;
    m_hasStartedFetch = false;
    m_recordBatchLoader = new RecordBatchLoader(m_context.m_buffalloc);
    m_currentRecordBatchTotalRows = 0;
    m_currentRowFetched = 0;
    m_currentTableData = null;
    m_columnsNum = 0;
  }

  /**
   * A set flag terminates the listener and throws OperationCanceledException; the flag stays set
   * until clearCancel is called.
   */
  private void checkCancelState() throws OperationCanceledException {
    LogUtilities.logFunctionEntrance(m_logger);

    synchronized (m_isCancelledLock) {
      if (m_isCancelled) {
        m_context.m_resultListener.terminate();
        throw new OperationCanceledException(
            SettingsKeys.ERROR,
            "OP_CANCELLED_ERR");
      }
    }
  }

  /**
   * Reached only after the batch stream has ended, so it always terminates the listener; CANCELED
   * and FAILED then throw, and any other state returns normally.
   */
  private void checkQueryStatus(QueryState qs) throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger, qs);

    m_context.m_resultListener.terminate();

    if (QueryState.CANCELED == qs) {
      throw new OperationCanceledException(
          SettingsKeys.ERROR,
          "OP_CANCELLED_ERR");
    } else if (QueryState.FAILED == qs) {
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
              DRJDBCMessageKey.QUERY_EXECUTION_ERR.name(), "QueryState is FAILED");
    }
  }

  /**
   * Blocks on the listener for the next batch and makes it current. A null batch ends the rows and
   * returns false, unless it carries a final CANCELED or FAILED state, in which case it throws.
   */
  private boolean doLoadRecordBatchData() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);

    if ((null == m_recordBatchLoader) || (null == m_context.m_buffalloc)) {
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
              DRJDBCMessageKey.QUERY_EXECUTION_ERR.name(),
              new String[] { "Null BufferAllocator | Null RecordBatchLoader." });
    }

    QueryDataBatch nextBatch = m_context.m_resultListener.getNextBatch();
    // Checked after the wait because cancel may be set while this thread is blocked.
    checkCancelState();
    if (null == nextBatch) {
      // A null batch without an execution result, as after terminate, just returns false.
      if (m_context.m_resultListener.hasExecutionResult()) {
        m_status = m_context.m_resultListener.getStatus();
        checkQueryStatus(m_status);
      }
      return false;
    }

    if (!m_hasStartedFetch) {
      // Metadata is read from the first batch only.
      if (m_columnMetadata == null) {
        m_columnMetadata = m_client.getResultSetMetadata(nextBatch);
      }

      m_hasStartedFetch = true;
    }

    // Cleared before the load, so a failed load leaves no accessors over the previous batch's
    // vectors.
    m_currentTableData = null;

    try {
      // load replaces the loader's vectors with those of this batch; a SchemaChangeException is
      // rethrown with its message and cause.
      m_recordBatchLoader.load(nextBatch.getHeader().getDef(), nextBatch.getData());
    } catch (SchemaChangeException se) {
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
              DRJDBCMessageKey.SCHEMA_CHANGE_ERR.name(), new String[] { se.getMessage() }, se);
    }

    m_columnsNum = m_recordBatchLoader.getSchema().getFieldCount();
    m_currentTableData = new SqlAccessor[m_columnsNum];

    for (int i=0; i<m_columnsNum; i++) {
      // Accessor i wraps the value vector at field index i of the loaded schema.
      m_currentTableData[i] = TypeHelper.getSqlAccessor(m_recordBatchLoader.getValueAccessorById(null, i).getValueVector());
    }
    m_currentRecordBatchTotalRows = nextBatch.getHeader().getRowCount();
    return true;
  }
}
