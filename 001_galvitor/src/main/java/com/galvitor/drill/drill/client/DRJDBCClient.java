/*
 * Wraps one Drill client connection for the JDBC driver: it opens the session, submits SQL,
 * derives column metadata from result batches, and cancels queries or closes the session. The
 * constructor stores the settings, sets JVM system properties, and then connects. The direct flag
 * chooses whether the connect string comes from the drillbit or the zk property. The
 * m_hasOpenSession flag gates close and the server queries, and it becomes true only after connect
 * succeeds.
 */
package com.galvitor.drill.drill.client;

import com.galvitor.drill.drill.api.DRJDBCDataTypeUtils;
import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;
import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.dataengine.DRJDBCExecutionContext;
import com.galvitor.drill.drill.dataengine.DRQryResultListener;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.IWarningListener;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.DiagState;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.drill.common.Version;
import org.apache.drill.common.config.DrillConfig;
import org.apache.drill.exec.client.DrillClient;
import org.apache.drill.exec.coord.ClusterCoordinator;
import org.apache.drill.exec.memory.BufferAllocator;
import org.apache.drill.exec.memory.RootAllocatorFactory;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.rpc.RpcException;
import org.apache.drill.exec.rpc.user.QueryDataBatch;

public class DRJDBCClient {
	protected DrillClient m_drillClient;
	protected DRJDBCConnectionSettings m_settings;
	protected ILogger m_logger;
	protected IWarningListener m_warningListener;
	/**
	 * True only between a successful connect and closeSession. It prevents a double close and
	 * stops server queries when there is no session.
	 */
	private boolean m_hasOpenSession;

	public DRJDBCClient(DRJDBCConnectionSettings settings, Properties properties, IWarningListener warningListener,
			ILogger logger) throws ErrorException {
		LogUtilities.logFunctionEntrance(logger, settings, properties);
		// m_settings must be assigned before setSystemProperties is called, because that method
		// reads the field.
		this.m_settings = settings;
		this.m_logger = logger;
		this.m_warningListener = warningListener;
		this.m_hasOpenSession = false;

		setSystemProperties(this.m_settings);

		// The same direct flag is passed to DrillClient in openSession, so the property chosen
		// here must match that mode.
		if (this.m_settings.m_isDirect) {
			openSession(properties.getProperty("drillbit"), properties);
		} else {
			openSession(properties.getProperty("zk"), properties);
		}
	}

	public void cancel(UserBitShared.QueryId queryId) {
		LogUtilities.logFunctionEntrance(this.m_logger, queryId);
		// A null id is ignored, so callers may pass an id that was never set.
		if (null != queryId) {
			this.m_drillClient.cancelQuery(queryId);
		}
	}

	public void closeSession() {
		LogUtilities.logFunctionEntrance(this.m_logger);
		// The flag makes repeated calls harmless. Clearing it makes later server queries fail with
		// a connection error.
		if (this.m_hasOpenSession) {
			this.m_drillClient.close();
			this.m_hasOpenSession = false;
		}
	}

	public DRJDBCExecutionContext executeStatementDirect(String query) throws ErrorException {
		LogUtilities.logFunctionEntrance(this.m_logger, query);

		DRJDBCExecutionContext executionContext = new DRJDBCExecutionContext();

		executionContext.m_resultListener = new DRQryResultListener(this.m_logger);

		BufferAllocator buffAlloc = this.m_drillClient.getAllocator();
		// The allocator is checked before the query is sent, so a missing allocator fails without
		// submitting anything.
		if (buffAlloc != null) {
			executionContext.m_buffalloc = buffAlloc;
		} else {
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.QUERY_EXECUTION_ERR.name(),
					new String[] { "Unable to getAllocator." });
		}

		// Result batches are delivered to the listener rather than returned here, and callers
		// reach them through the returned context.
		this.m_drillClient.runQuery(UserBitShared.QueryType.SQL, query, executionContext.m_resultListener);

		return executionContext;
	}

	public ArrayList<ColumnMetadata> getResultSetMetadata(QueryDataBatch queryDataBatch) throws ErrorException {
		LogUtilities.logFunctionEntrance(this.m_logger, queryDataBatch.hasData());

		// Column definitions come from the batch header's definition, one SerializedField per
		// column, in header order.
		List<UserBitShared.SerializedField> fields = queryDataBatch.getHeader().getDefOrBuilder().getFieldList();
		ArrayList<ColumnMetadata> columns = new ArrayList<>();
		for (UserBitShared.SerializedField field : fields) {
			try {
				// Catalog, schema and table names are left null for every result column.
				columns.add(DRJDBCDataTypeUtils.createColumn(null, null, null, field));
			} catch (Exception e) {
				throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.METADATA_COLUMN_NOT_FOUND.name(),
						new String[] { e.getMessage() }, e);
			}
		}
		return columns;
	}

	public String getServerName() throws ErrorException {
		LogUtilities.logFunctionEntrance(this.m_logger);

		// Checked first so that a closed or never-opened client raises a connection error instead
		// of calling into DrillClient.
		if (!this.m_hasOpenSession) {
			ErrorException e = new ErrorException(DiagState.DIAG_CONN_DOES_NOT_EXIST, 6, "No valid connection");
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.CONN_GENERAL_ERR.name(),
					new String[] { e.getMessage() }, e);
		}
		return this.m_drillClient.getServerName();
	}

	public Version getServerVersionInfo() throws ErrorException {
		LogUtilities.logFunctionEntrance(this.m_logger);

		// Uses the same guard and error as getServerName.
		if (!this.m_hasOpenSession) {
			ErrorException e = new ErrorException(DiagState.DIAG_CONN_DOES_NOT_EXIST, 6, "No valid connection");
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.CONN_GENERAL_ERR.name(),
					new String[] { e.getMessage() }, e);
		}
		return this.m_drillClient.getServerVersion();
	}

	public DRJDBCConnectionSettings getSettings() {
		LogUtilities.logFunctionEntrance(this.m_logger);

		return this.m_settings;
	}

	private void openSession(String connect, Properties properties) throws ErrorException {
		DrillConfig config = DrillConfig.forClient();

		ClusterCoordinator coord = null;

		BufferAllocator allocator = RootAllocatorFactory.newRoot(config);

		this.m_drillClient = new DrillClient(config, coord, allocator, this.m_settings.m_isDirect);

		this.m_drillClient.setSupportComplexTypes(false);
		try {
			this.m_drillClient.connect(connect, properties);
			// Set only after connect returns, so a failed connect leaves the flag false and
			// closeSession does nothing.
			this.m_hasOpenSession = true;
		} catch (RpcException e) {
			// The client has started its threads, so it is closed before the error is raised.
			this.m_drillClient.close();
			// The connect string becomes the inner error's message, and the RPC message goes into
			// the driver exception's parameters.
			ErrorException err = new ErrorException(DiagState.DIAG_COMM_LINK_FAILURE, 6, connect);
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(DRJDBCMessageKey.CONN_GENERAL_ERR.name(),
					new String[] { e.getMessage() }, err);
		}
	}

	private void setSystemProperties(DRJDBCConnectionSettings settings) {
		LogUtilities.logFunctionEntrance(this.m_logger);
		Properties prop = System.getProperties();

		// These are JVM-wide system properties, so they affect every client in the process and
		// stay set after this client closes. Only ZooKeeper mode turns off the ZooKeeper client's
		// SASL.
		if (!this.m_settings.m_isDirect) {
			prop.setProperty("zookeeper.sasl.client", "false");
		}

		// The vendor's SASL factory is named only when the driver carries that vendor's name.
		if (DRJDBCDriver.VENDOR_NAME.equalsIgnoreCase("MapR")) {
			prop.setProperty("drill.customAuthFactories", "org.apache.drill.exec.rpc.security.maprsasl.MapRSaslFactory");
		}
	}
}
