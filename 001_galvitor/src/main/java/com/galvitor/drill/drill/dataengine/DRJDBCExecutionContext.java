/*
 * Groups one query's buffer allocator, result listener and query ID, all null until filled in.
 */
package com.galvitor.drill.drill.dataengine;

import org.apache.drill.exec.memory.BufferAllocator;
import org.apache.drill.exec.proto.UserBitShared;

public class DRJDBCExecutionContext {
    public BufferAllocator m_buffalloc = null;
    public DRQryResultListener m_resultListener = null; 
    public UserBitShared.QueryId m_queryID = null;    
}
