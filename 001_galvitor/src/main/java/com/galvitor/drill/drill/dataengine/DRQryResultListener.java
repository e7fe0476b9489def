/*
 * Hands query results from Drill's RPC thread to the fetching thread through a two-slot buffer.
 * dataArrived waits on the fetch semaphore, which starts with one permit, stores the batch in the
 * write slot, marks that slot for reading, flips the write slot and releases the cache semaphore.
 * getNextBatch waits on the cache semaphore, which starts empty, returns the marked slot and gives
 * the fetch permit back. So at most one unread batch is held, and network reads pause through the
 * throttle until it is taken. Completion and submission failure push a null batch to wake the
 * reader, and terminate frees all batches and releases both semaphores.
 */
package com.galvitor.drill.drill.dataengine;

import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.drill.common.exceptions.UserException;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.rpc.ConnectionThrottle;
import org.apache.drill.exec.rpc.user.QueryDataBatch;
import org.apache.drill.exec.rpc.user.UserResultsListener;

/**
 * Implementation of UserResultsListener
 *
 */
public class DRQryResultListener implements UserResultsListener {
  private static final int DEFAULT_LATCH_COUNT = 1;
  private static final int DEFAULT_BUFFER_SIZE = 2;
  /**
   * A batch handed out stays in its slot and is released only when a later batch is written to
   * that slot, or by terminate; with slots alternating, batch A in slot 0 is released when batch C
   * arrives.
   */
  private volatile AtomicReferenceArray<QueryDataBatch> m_buffer;
  private UserBitShared.QueryId m_qid;
  private ILogger m_logger;
  private UserBitShared.QueryResult.QueryState m_queryState;
  /**
   * Error stored from a failed submission, a producer failure or an interrupted wait; once set,
   * checkAndThrowException terminates and throws.
   */
  private Exception m_err;
  private CountDownLatch m_qidLatch;
  private final Semaphore m_cacheBufferSemaphore;
  private final Semaphore m_fetchBufferSemaphore;
  /**
   * Slot last written, which getNextBatch returns, and the slot for the next batch; starting at 1
   * and 0 puts the first batch in slot 0.
   */
  private volatile int m_bufferCacheIndex;
  private volatile int m_bufferFetchIndex;
  private volatile boolean isTerminated = false;
  /**
   * Set by every dataArrived that passes the termination checks, a null one included, and cleared
   * when getNextBatch takes the batch.
   */
  private AtomicBoolean hasNextBatch;
  private volatile boolean hasExecutionStatus = false;
  private volatile ConnectionThrottle m_connectionThrottle = null;

  public DRQryResultListener(ILogger logger) {
    m_buffer = new AtomicReferenceArray<>(DEFAULT_BUFFER_SIZE);
    m_logger = logger;
    m_queryState = null;
    m_err = null;
    m_qidLatch = new CountDownLatch(DEFAULT_LATCH_COUNT);
    m_cacheBufferSemaphore = new Semaphore(0);
    m_fetchBufferSemaphore = new Semaphore(1);
    m_bufferCacheIndex = 1;
    m_bufferFetchIndex = 0;
    isTerminated = false;
    hasNextBatch = new AtomicBoolean(false);
    hasExecutionStatus = false;

    LogUtilities.logFunctionEntrance(m_logger);
  }

  public void checkAndThrowException() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);

    // Terminating before the throw frees the held batches and wakes any blocked thread.
    if (null != m_err) {
      terminate();
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
          DRJDBCMessageKey.QUERY_EXECUTION_ERR.name(),
          new String[]{m_err.getMessage()});
    }
  }

  @Override
  public void dataArrived(QueryDataBatch result, ConnectionThrottle throttle) {
    LogUtilities.logFunctionEntrance(m_logger, null != result);

    if (isTerminated) {
      if (null != result) {
        result.release();
      }
      return;
    }

    try {
      m_fetchBufferSemaphore.acquire();
      // terminate may have run while this waited for the permit; the batch is then released, not
      // stored.
      if (isTerminated) {
        if (null != result) {
          result.release();
        }
        return;
      }

      m_connectionThrottle = throttle;
      // Auto-read stays off while a batch waits here; getNextBatch or terminate switches it back
      // on.
      if (null != m_connectionThrottle) {
        m_connectionThrottle.setAutoRead(false);
      }

      hasNextBatch.set(true);
      synchronized (m_buffer) {
        if (null != m_buffer.get(m_bufferFetchIndex)) {
          m_buffer.get(m_bufferFetchIndex).release();
          m_buffer.set(m_bufferFetchIndex, null);
        }
        m_buffer.set(m_bufferFetchIndex, result);
      }

      m_bufferCacheIndex = m_bufferFetchIndex;
      m_bufferFetchIndex = 1 - m_bufferFetchIndex;
    } catch (Exception e) {
      m_err = e;
    } finally {
      m_cacheBufferSemaphore.release();
    }
  }

  /**
   * Waits for and returns the most recently cached batch, or null if no batch is pending.
   */
  public synchronized QueryDataBatch getNextBatch() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);

    checkAndThrowException();
    try {
      m_cacheBufferSemaphore.acquire();

      // Checked again because submissionFailed or a producer error may have happened while this
      // thread was blocked.
      checkAndThrowException();

      if (!hasNextBatch()) {
        return null;
      }

      hasNextBatch.set(false);
      return m_buffer.get(m_bufferCacheIndex);
    } catch (InterruptedException e) {
      throw DRJDBCDriver.s_DriverMessages.createGeneralException(
          DRJDBCMessageKey.QUERY_EXECUTION_ERR.name(),
          new String[]{e.getMessage()});
    } finally {
      if (null != m_connectionThrottle) {
        m_connectionThrottle.setAutoRead(true);
        m_connectionThrottle = null;
      }
      // Runs on every exit, so the producer may write again even when this call returned null or
      // threw.
      m_fetchBufferSemaphore.release();
    }
  }

  public UserBitShared.QueryId getQueryId() throws ErrorException {
    LogUtilities.logFunctionEntrance(m_logger);

    // Waits until the id arrives or terminate or releaseQueryIdLatchForCancel opens the latch; in
    // the last two cases null is returned.
    if (null == m_qid) {
      try {
        m_qidLatch.await();
      } catch (InterruptedException e) {
        m_err = e;
        checkAndThrowException();
      }
    }
    return m_qid;
  }

  /**
   * Lets a cancel go ahead before any id arrives; getQueryId then returns null.
   */
  public void releaseQueryIdLatchForCancel() {
    m_qidLatch.countDown();
  }

  public UserBitShared.QueryResult.QueryState getStatus() {
    LogUtilities.logFunctionEntrance(m_logger);
    return m_queryState;
  }

  public boolean hasExecutionResult() {
    LogUtilities.logFunctionEntrance(m_logger);
    return hasExecutionStatus;
  }

  public boolean hasNextBatch() {
    LogUtilities.logFunctionEntrance(m_logger);
    return hasNextBatch.get();
  }

  @Override
  public void queryCompleted(UserBitShared.QueryResult.QueryState state) {
    LogUtilities.logFunctionEntrance(m_logger, state);

    m_queryState = state;
    hasExecutionStatus = true;
    // The null batch wakes a waiting getNextBatch, which returns null so that the result set reads
    // this state.
    dataArrived(null, null);
  }

  @Override
  public void queryIdArrived(UserBitShared.QueryId queryId) {
    LogUtilities.logFunctionEntrance(m_logger, queryId);

    m_qid = queryId;
    m_qidLatch.countDown();
  }

  /**
   * Afterwards new batches are released on arrival and the query id wait ends. Held batches are
   * freed, and each semaphore gets a permit, so a blocked producer or reader returns.
   */
  public void terminate() {
    LogUtilities.logFunctionEntrance(m_logger);

    if (null != m_connectionThrottle) {
      m_connectionThrottle.setAutoRead(true);
      m_connectionThrottle = null;
    }
    isTerminated = true;
    m_qidLatch.countDown();

    synchronized (m_buffer) {
      if (null != m_buffer) {
        for (int i=0; i<DEFAULT_BUFFER_SIZE; i++) {
          if (null != m_buffer.get(i)) {
            m_buffer.get(i).release();
            m_buffer.set(i, null);
          }
        }
      }
    }

    m_fetchBufferSemaphore.release();
    m_cacheBufferSemaphore.release();
  }

  @Override
  public void submissionFailed(UserException ex) {
    LogUtilities.logFunctionEntrance(m_logger, ex);

    m_err = ex;
    m_queryState = UserBitShared.QueryResult.QueryState.FAILED;
    hasExecutionStatus = true;
    // Unlike completion, the reader throws from checkAndThrowException after waking instead of
    // getting null.
    dataArrived(null, null);
  }
}
