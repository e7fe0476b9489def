/*
 * Serves a fixed, in-memory list of data types as a row-by-row metadata result, with no query sent
 * to the server. The constructor fills m_dataTypes once. moveToNextRow moves m_currentIndex across
 * that list, and getMetadata reads one column from the entry at that index. closeCursor clears
 * m_isFetching, so the next moveToNextRow starts again at index 0. Once moveToNextRow has returned
 * false, the index equals the list size, and any getMetadata call then fails on the list lookup.
 */
package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.core.DRJDBCDriver;
import com.galvitor.drill.drill.exceptions.DRJDBCMessageKey;
import com.galvitor.drill.dsi.dataengine.interfaces.IMetadataSource;
import com.galvitor.drill.dsi.dataengine.utilities.DSITypeUtilities;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.Nullable;
import com.galvitor.drill.dsi.dataengine.utilities.Searchable;
import com.galvitor.drill.dsi.dataengine.utilities.TypeUtilities;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.sql.Types;
import java.util.ArrayList;

public class DRJDBCTypeInfoMetadataSource implements IMetadataSource {

	/**
	 * False means the next moveToNextRow restarts at the first entry. That call sets it to true,
	 * and only closeCursor sets it back to false.
	 */
	private boolean 				m_isFetching = false;
	/**
	 * Row position in m_dataTypes; after the last row has been passed it equals
	 * m_dataTypes.size(), which is one past the end.
	 */
	private int 					m_currentIndex = 0;
	private ILogger 				m_logger;
	/**
	 * Package-private. Entries are added in the constructor in row order and are not changed
	 * afterwards in this class.
	 */
	ArrayList<TypeInfo> 			m_dataTypes = new ArrayList<TypeInfo>();

	/**
	 * Constructor
	 * @param log
	 */
	public DRJDBCTypeInfoMetadataSource(ILogger log) {
		LogUtilities.logFunctionEntrance(log);

		m_logger = log;
		initializeDataTypes();
	}

	/**
	 * Closes the result set
	 */
	@Override
	public void close() {
		LogUtilities.logFunctionEntrance(m_logger);
		
		try {
			// Clearing the fetch flag is all there is to release, because no server cursor or
			// connection is held.
			this.closeCursor();
		} catch (ErrorException e) {
			// errors are disregarded since we are closing
		}
	}

	/**
	 * Closes the cursor on the result set
	 */
	@Override
	public void closeCursor() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);
		
		m_isFetching = false;
	}

	/**
	 * Returns whether or not there are more rows left in the cursor
	 * on the result set.
	 */
	@Override
	public boolean hasMoreRows() throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger);


		// Looks one row ahead without moving. With the 17 entries, index 15 gives 16 < 17, which
		// is true. Index 16 gives false.
		return (m_currentIndex + 1 < m_dataTypes.size()) ? true : false;
	}

	/**
	 * Moves the cursor forward on the rowset.
	 * @return If the cursor is on a valid row
	 */
	@Override
	public boolean moveToNextRow() {
		LogUtilities.logFunctionEntrance(m_logger);

		// The first call after construction or closeCursor lands on index 0, and later calls
		// advance by one. With 17 entries, 17 calls return true; the 18th sets the index to 17 and
		// returns false.
		if (m_isFetching) {
			m_currentIndex++;
		} else {
			m_isFetching = true;
			m_currentIndex = 0;
		}

		return (m_currentIndex < m_dataTypes.size()) ? true : false;
	}
	
	@Override
	public boolean getMetadata(MetadataSourceColumnTag columnTag, 
			long dataOffset, 
			long bufferLength,
			DataWrapper dataWrapper) throws ErrorException {
		LogUtilities.logFunctionEntrance(m_logger, columnTag, dataOffset, bufferLength);

		// Stays false for the cases that write straight into dataWrapper, including setNull. Only
		// the string cases report a null through the return value of outputVarCharStringData.
		boolean wasNull = false;
		
		switch (columnTag) {
		case DATA_TYPE_NAME:
			wasNull = DSITypeUtilities.outputVarCharStringData(
					m_dataTypes.get(m_currentIndex).m_typeName, 
					dataWrapper, 
					dataOffset, 
					bufferLength); 
			break;
		case DATA_TYPE:
			dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_sqlType);
			break;
		case COLUMN_SIZE:
			dataWrapper.setInteger(m_dataTypes.get(m_currentIndex).m_columnSize);
			break;
		case LITERAL_PREFIX:
			wasNull = DSITypeUtilities.outputVarCharStringData(
					m_dataTypes.get(m_currentIndex).m_literalPrefix, 
					dataWrapper, 
					dataOffset, 
					bufferLength);
			break;
		case LITERAL_SUFFIX:
			wasNull = DSITypeUtilities.outputVarCharStringData(
					m_dataTypes.get(m_currentIndex).m_literalSuffix, 
					dataWrapper, 
					dataOffset, 
					bufferLength);
			break;
		case CREATE_PARAM:
			wasNull = DSITypeUtilities.outputVarCharStringData(
					m_dataTypes.get(m_currentIndex).m_createParams, 
					dataWrapper, 
					dataOffset, 
					bufferLength);
			break;
		case NULLABLE:
			// The enum's ordinal is the number sent, so the declaration order of Nullable's
			// constants fixes this value. SEARCHABLE below works the same way with Searchable.
			dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_nullable.ordinal());
			break;
		case CASE_SENSITIVE:
			if (m_dataTypes.get(m_currentIndex).m_caseSensitive) {
				dataWrapper.setSmallInt(1); // 1 -> true
			} else {
				dataWrapper.setSmallInt(0); // 0 -> false
			}
			break;
		case SEARCHABLE:
			dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_searchable.ordinal());
			break;
		case UNSIGNED_ATTRIBUTE:
			TypeInfo columnRow = m_dataTypes.get(m_currentIndex);
			// Null for any type that none of the three numeric checks accepts. Among types that
			// pass, INTEGER and DOUBLE report 0 because their m_unsignedAttr was cleared; the
			// others keep the constructor default of true and report 1.
			if (!TypeUtilities.isApproximateNumericType(columnRow.m_sqlType)
					&& !TypeUtilities.isExactNumericType(columnRow.m_sqlType)
					&& !TypeUtilities.isIntegerType(columnRow.m_sqlType)) {
				dataWrapper.setNull(Types.SMALLINT);
			} else {
				if (m_dataTypes.get(m_currentIndex).m_unsignedAttr) {
					dataWrapper.setSmallInt(1); // 1 -> true
				} else {
					dataWrapper.setSmallInt(0); // 0 -> false
				}
			}
			break;
		case FIXED_PREC_SCALE:
			dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_fixedPrecScale);
			break;
		case AUTO_UNIQUE:
			TypeInfo dataType = m_dataTypes.get(m_currentIndex);
			if (!TypeUtilities.isApproximateNumericType(dataType.m_sqlType)
					&& !TypeUtilities.isExactNumericType(dataType.m_sqlType)
					&& !TypeUtilities.isIntegerType(dataType.m_sqlType)) {
				dataWrapper.setNull(Types.SMALLINT);
			} else {
				// specific to float and integer data types
				if (-1 == m_dataTypes.get(m_currentIndex).m_autoUnique) {
					dataWrapper.setNull(Types.SMALLINT);
				} else {
					dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_autoUnique);
				}
			}
			break;
		case LOCAL_TYPE_NAME:
			wasNull = DSITypeUtilities.outputVarCharStringData(
					m_dataTypes.get(m_currentIndex).m_typeName, 
					dataWrapper, 
					dataOffset, 
					bufferLength);
			break;
		case MINIMUM_SCALE:
			TypeInfo typeInfo = m_dataTypes.get(m_currentIndex);
			// Every entry keeps scale 0, so BIT, TIME, TIMESTAMP and the exact numeric types report
			// 0 and all others report null.
			if (!TypeUtilities.isExactNumericType(typeInfo.m_sqlType)
					&& !TypeUtilities.isIntegerType(typeInfo.m_sqlType)
					&& Types.BIT != typeInfo.m_sqlType
					&& Types.TIME != typeInfo.m_sqlType
					&& Types.TIMESTAMP != typeInfo.m_sqlType) {
				dataWrapper.setNull(Types.SMALLINT);
			} else {
				dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_minScale);
			}
			break;
		case MAXIMUM_SCALE:
			typeInfo = m_dataTypes.get(m_currentIndex);
			// Same type test as MINIMUM_SCALE, and m_maxScale is also left at 0 for every entry.
			if (!TypeUtilities.isExactNumericType(typeInfo.m_sqlType)
					&& !TypeUtilities.isIntegerType(typeInfo.m_sqlType)
					&& Types.BIT != typeInfo.m_sqlType
					&& Types.TIME != typeInfo.m_sqlType
					&& Types.TIMESTAMP != typeInfo.m_sqlType) {
				dataWrapper.setNull(Types.SMALLINT);
			} else {
				dataWrapper.setSmallInt(m_dataTypes.get(m_currentIndex).m_maxScale);
			}
			break;
		case SQL_DATA_TYPE:
			// Converts the concise JDBC type to its verbose form through TypeUtilities.
			dataWrapper.setSmallInt(TypeUtilities.getVerboseTypeFromConciseType(m_dataTypes.get(m_currentIndex).m_sqlType));
			break;
		case SQL_DATETIME_SUB:
			short interval = TypeUtilities.getIntervalCodeFromConciseType(
					m_dataTypes.get(m_currentIndex).m_sqlType);

				// An interval code of 0 is taken to mean the type has no datetime subcode, and it
				// is reported as null rather than 0.
				if (0 == interval) {
					dataWrapper.setNull(Types.SMALLINT);				
				} else {
					dataWrapper.setSmallInt(interval);
				}
			break;
		case NUM_PREC_RADIX:
			// Exact numerics report base 10. Every other type reports -1 instead of null.
			if (TypeUtilities.isExactNumericType(m_dataTypes.get(m_currentIndex).m_sqlType)) {
				dataWrapper.setInteger(10L);
			} else {
				dataWrapper.setInteger(-1L);
			}
			break;
		case INTERVAL_PRECISION:
			dataWrapper.setNull(Types.SMALLINT);
			break;
		case USER_DATA_TYPE:
			dataWrapper.setSmallInt(0);
			break;
		default:
			// Tags not handled above, such as table or schema names, throw
			// METADATA_COLUMN_NOT_FOUND with the tag's name.
			throw DRJDBCDriver.s_DriverMessages.createGeneralException(
				DRJDBCMessageKey.METADATA_COLUMN_NOT_FOUND.name(),
				new String[] {columnTag.toString()});
		}
		
		return wasNull;
	}


	/**
	 * The order of the adds is the row order returned. MAP and ANY both use Types.OTHER and
	 * differ only by name.
	 */
	private void initializeDataTypes() {
		LogUtilities.logFunctionEntrance(m_logger);
		
		// ---BEGIN Data Types Dictionary---
		TypeInfo varchar = new TypeInfo(Types.VARCHAR, "VARCHAR", 510);
		// VARCHAR is the only entry given literal quotes, create params and case sensitivity.
		// Every other entry keeps the null or false defaults, so LITERAL_PREFIX, LITERAL_SUFFIX
		// and CREATE_PARAM come back null for them.
		varchar.m_literalPrefix = "'";
		varchar.m_literalSuffix = "'";
		varchar.m_createParams = "max length";
		varchar.m_caseSensitive = true;
		this.m_dataTypes.add(varchar);
		
		TypeInfo date = new TypeInfo(Types.DATE, "DATE", 10);
		// Each entry after VARCHAR narrows m_searchable to PREDICATE_BASIC; only VARCHAR keeps the
		// constructor default of SEARCHABLE.
		date.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(date);
		
		TypeInfo time = new TypeInfo(Types.TIME, "TIME", 12);
		time.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(time);
		
		TypeInfo timestamp = new TypeInfo(Types.TIMESTAMP, "TIMESTAMP", 23);
		timestamp.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(timestamp);
		
		TypeInfo bigint = new TypeInfo(Types.BIGINT, "BIGINT", 19);
		bigint.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(bigint);
		
		TypeInfo integer = new TypeInfo(Types.INTEGER, "INTEGER", 10);
		integer.m_searchable = Searchable.PREDICATE_BASIC;
		// Set explicitly because the constructor defaults m_unsignedAttr to true; INTEGER and
		// DOUBLE are the only entries set to false.
		integer.m_unsignedAttr = false;
		this.m_dataTypes.add(integer);
		
		TypeInfo smallint = new TypeInfo(Types.SMALLINT, "SMALLINT", 5);
		smallint.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(smallint);
		
		TypeInfo decimal = new TypeInfo(Types.DECIMAL, "DECIMAL", 38);
		decimal.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(decimal);
		
		TypeInfo double_ = new TypeInfo(Types.DOUBLE, "DOUBLE", 15);
		double_.m_searchable = Searchable.PREDICATE_BASIC;
		double_.m_unsignedAttr = false;
		this.m_dataTypes.add(double_);
		
		TypeInfo real = new TypeInfo(Types.REAL, "REAL", 7);
		real.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(real);
		
		TypeInfo bit = new TypeInfo(Types.BIT, "BIT", 1);
		bit.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(bit);
		
		TypeInfo binary = new TypeInfo(Types.BINARY, "BINARY", 1);
		binary.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(binary);
		
		TypeInfo boolean_ = new TypeInfo(Types.BOOLEAN, "BOOLEAN", 1);
		boolean_.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(boolean_);
		
		TypeInfo float_ = new TypeInfo(Types.FLOAT, "FLOAT", 1);
		float_.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(float_);
		
		TypeInfo tinyint = new TypeInfo(Types.TINYINT, "TINYINT", 1);
		tinyint.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(tinyint);
		
		TypeInfo map = new TypeInfo(Types.OTHER, "MAP", 1);
		map.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(map);
		
		TypeInfo any = new TypeInfo(Types.OTHER, "ANY", 1);
		any.m_searchable = Searchable.PREDICATE_BASIC;
		this.m_dataTypes.add(any);
		// ---END Data Type Dictionary---
	}
	
	/**
	 * Holds the column values for one type row. The constructor sets defaults, and
	 * initializeDataTypes overrides single fields before adding each instance.
	 */
	private static class TypeInfo {
		public TypeInfo(int type, String typeName, int columnSize) {
			
			m_sqlType = type;
			m_typeName = typeName;
			m_columnSize = columnSize;
			m_literalPrefix = null;
			m_literalSuffix = null;
			m_createParams = null;
			m_nullable = Nullable.NULLABLE;
			m_caseSensitive = false;
			m_searchable = Searchable.SEARCHABLE;
			m_unsignedAttr = true;
			m_fixedPrecScale = 0; // 0 -> false
			// Marker for no value, which the AUTO_UNIQUE case turns into null.
			m_autoUnique = -1;
			// No entry changes either scale, so every type that reports a scale reports 0.
			m_minScale = 0;
			m_maxScale = 0;
		}

		public String m_typeName;
		public int m_sqlType;
		public int m_columnSize;
		public String m_literalPrefix;
		public String m_literalSuffix;
		public String m_createParams;
		public Nullable m_nullable;
		public boolean m_caseSensitive;
		public Searchable m_searchable;
		public boolean m_unsignedAttr;
		public short m_fixedPrecScale;
		public short m_autoUnique;
		public short m_minScale;
		public short m_maxScale;

	}
}
