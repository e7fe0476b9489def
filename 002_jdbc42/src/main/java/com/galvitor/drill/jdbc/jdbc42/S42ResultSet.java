/*
 * Adapts a data-engine result to JDBC's ResultSet, which can only move forward. next drives the
 * engine cursor and tracks whether it stands on a row or has passed the end. Each typed getter
 * calls get, which checks state and column index, reads the raw value into a fresh DataWrapper and
 * records wasNull. A converter (toNumber, toIntegral, toTemporal or code in the getter) then
 * shapes the value to the asked type. Label getters resolve the label with findColumn and call the
 * index getters. Column metadata is read once at construction and shared with each metadata object
 * handed out, and engine failures while reading columns, rows or data become SQLException through
 * ExceptionConverter.
 */
package com.galvitor.drill.jdbc.jdbc42;

import static com.galvitor.drill.jdbc.jdbc42.S42Connection.notSupported;

import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.ColumnMetadata;
import com.galvitor.drill.dsi.dataengine.utilities.DataWrapper;
import com.galvitor.drill.exceptions.ExceptionConverter;
import com.galvitor.drill.support.ILogger;
import com.galvitor.drill.support.LogUtilities;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A forward-only, read-only result set over a data-engine result. Values are read through a
 * DataWrapper and converted to the type each getter asks for.
 */
public class S42ResultSet implements ResultSet
{
	/**
	 * Returned unchanged by getStatement; the result set does nothing else with it.
	 */
	private final Statement m_statement;
	/**
	 * The engine result that next advances and get reads from; close closes it once.
	 */
	private final IResultSet m_result;
	private final ILogger m_logger;
	/**
	 * Read once in the constructor and never null, so an empty list makes every index fail the
	 * range check in get and every findColumn call throw.
	 */
	private final List<ColumnMetadata> m_columns;
	/**
	 * True only while the last next call returned true and close has not run; get refuses to read
	 * otherwise, so a read before the first next fails.
	 */
	private boolean m_isOnRow;
	/**
	 * Set once next reaches the end or the engine fails; from then on next returns false without
	 * asking the engine again.
	 */
	private boolean m_isAfterLast;
	/**
	 * Null flag of the most recent read through get; a getter that fails before get reads, such as
	 * a label lookup, leaves it unchanged.
	 */
	private boolean m_wasNull;
	/**
	 * Passed to S42Connection.checkOpen at the start of next, get, getMetaData and findColumn.
	 */
	private boolean m_isClosed;

	/**
	 * Package-private and built by S42Statement after execution; the column list is fetched here,
	 * so an engine failure shows up as SQLException at construction rather than on the first read.
	 */
	S42ResultSet(Statement in_statement, IResultSet in_result, ILogger in_logger) throws SQLException
	{
		m_statement = in_statement;
		m_result = in_result;
		m_logger = in_logger;
		try
		{
			List<ColumnMetadata> columns = in_result.getSelectColumns();
			// A null column list becomes an empty one so that later size checks never meet null.
			m_columns = (null == columns) ? Collections.<ColumnMetadata>emptyList() : columns;
		}
		catch (Exception e)
		{
			throw toSQLException(e);
		}
	}

	/**
	 * Sends an engine exception through the shared ExceptionConverter with this result set's
	 * logger; callers throw what it returns.
	 */
	private SQLException toSQLException(Exception in_exception)
	{
		return ExceptionConverter.getInstance().toSQLException(in_exception, null, m_logger);
	}

	/**
	 * in_value must not be null, and every caller returns null values before reaching here;
	 * example: a Boolean asked for as byte[] gives "Cannot convert a Boolean value to byte[]."
	 */
	private static SQLException conversionError(Object in_value, String in_target, Exception in_cause)
	{
		return new SQLException("Cannot convert a " + in_value.getClass().getSimpleName() + " value to "
			+ in_target + ".", "22018", in_cause);
	}

	/**
	 * The value of the column (from 1) in the current row; sets wasNull.
	 */
	private Object get(int in_column) throws SQLException
	{
		// Checks run in this order: closed, then cursor position, then column index, so a closed
		// result set reports that before a bad index.
		S42Connection.checkOpen(m_isClosed, "result set");
		if (!m_isOnRow)
		{
			throw new SQLException("The cursor is not on a row.", "24000");
		}
		if (in_column < 1 || in_column > m_columns.size())
		{
			throw new SQLException("Invalid column index " + in_column + ".", "07009");
		}
		// A fresh wrapper for each read, so no value carries over from an earlier call.
		DataWrapper data = new DataWrapper();
		try
		{
			// The engine counts columns from 0, so JDBC column 1 is engine column 0.
			m_result.getData(in_column - 1, 0, -1, data);
		}
		catch (Exception e)
		{
			throw toSQLException(e);
		}
		// The flag comes from the wrapper and is set before any conversion, so wasNull is still
		// correct even if the caller's conversion then throws.
		m_wasNull = data.isNull();
		return data.getObject();
	}

	/**
	 * The value as a number: booleans are 1 or 0, strings are parsed; null stays null.
	 */
	private static Number toNumber(Object in_value, String in_target) throws SQLException
	{
		// Numbers pass through as their own class, so a Double stays a Double and a later
		// longValue truncates it.
		if (null == in_value || in_value instanceof Number)
		{
			return (Number) in_value;
		}
		if (in_value instanceof Boolean)
		{
			// Autoboxed to Integer 1 or 0.
			return ((Boolean) in_value) ? 1 : 0;
		}
		try
		{
			if (in_value instanceof String)
			{
				// Trimmed and parsed as BigDecimal, which accepts text such as " -12.50 " or "1E3"
				// but not "abc".
				return new BigDecimal(((String) in_value).trim());
			}
		}
		catch (NumberFormatException e)
		{
			throw conversionError(in_value, in_target, e);
		}
		// Any other type, such as a Date or a byte[], has no numeric form.
		throw conversionError(in_value, in_target, null);
	}

	/**
	 * The value as a whole number within the range of the target; fractions are cut off.
	 */
	private long toIntegral(int in_column, long in_min, long in_max, String in_target) throws SQLException
	{
		Number number = toNumber(get(in_column), in_target);
		// SQL NULL reads as 0, as JDBC primitive getters do; wasNull tells it apart from a stored
		// 0.
		if (null == number)
		{
			return 0;
		}
		// The test compares doubles, so fractions inside the range pass: for byte, 127.9 passes
		// while 200 is above 127 and throws.
		if (number.doubleValue() < in_min || number.doubleValue() > in_max)
		{
			throw new SQLException("The value " + number + " is out of the range of " + in_target + ".", "22003");
		}
		// longValue drops the fraction toward zero: 127.9 gives 127 and -7.5 gives -7.
		return number.longValue();
	}

	/**
	 * The value as a Date, Time or Timestamp: from the same type, a timestamp, a date (to a
	 * timestamp) or a string in JDBC escape format.
	 */
	private Object toTemporal(int in_column, Class<?> in_target) throws SQLException
	{
		Object value = get(in_column);
		try
		{
			// A value already of the asked class comes back as is; a Timestamp asked for as
			// Timestamp ends here.
			if (null == value || in_target.isInstance(value))
			{
				return value;
			}
			if (value instanceof String)
			{
				// The target's valueOf needs its JDBC escape layout, yyyy-[m]m-[d]d for Date,
				// hh:mm:ss for Time, or both with optional fractional seconds for Timestamp; other
				// text raises IllegalArgumentException, caught below.
				String text = ((String) value).trim();
				return (in_target == Date.class) ? Date.valueOf(text)
					: (in_target == Time.class) ? Time.valueOf(text) : Timestamp.valueOf(text);
			}
			// Reached only for a Date or Time target, since a Timestamp target returned above; the
			// timestamp is split into its local date or local time, and Time.valueOf(LocalTime)
			// keeps no fraction of a second.
			if (value instanceof Timestamp)
			{
				LocalDateTime dateTime = ((Timestamp) value).toLocalDateTime();
				return (in_target == Date.class) ? Date.valueOf(dateTime.toLocalDate())
					: Time.valueOf(dateTime.toLocalTime());
			}
			// A Date becomes a Timestamp at the same millisecond; a Date asked for as Time, or a
			// Time asked for as anything else, matches no branch and fails below.
			if (value instanceof Date && in_target == Timestamp.class)
			{
				return new Timestamp(((Date) value).getTime());
			}
		}
		catch (IllegalArgumentException e)
		{
			throw conversionError(value, in_target.getSimpleName(), e);
		}
		throw conversionError(value, in_target.getSimpleName(), null);
	}

	@Override
	public boolean next() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		S42Connection.checkOpen(m_isClosed, "result set");
		// Once past the end the engine is not asked again, and each call returns false.
		if (!m_isAfterLast)
		{
			try
			{
				m_isOnRow = m_result.moveToNextRow();
			}
			catch (Exception e)
			{
				// An engine failure ends iteration: the cursor leaves the row, and later next
				// calls return false instead of retrying.
				m_isOnRow = false;
				m_isAfterLast = true;
				throw toSQLException(e);
			}
			// A false from the engine marks the end for good.
			m_isAfterLast = !m_isOnRow;
		}
		return m_isOnRow;
	}

	@Override
	public void close() throws SQLException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Repeated calls do nothing; the first one clears the row flag, so reads fail even before
		// checkOpen, and then closes the engine result.
		if (!m_isClosed)
		{
			m_isClosed = true;
			m_isOnRow = false;
			m_result.close();
		}
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		return m_isClosed;
	}

	@Override
	public boolean wasNull() throws SQLException
	{
		// Reflects the last get, including reads through label getters and getObject; next does
		// not reset it.
		return m_wasNull;
	}

	@Override
	public Statement getStatement() throws SQLException
	{
		return m_statement;
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		S42Connection.checkOpen(m_isClosed, "result set");
		// Each call builds a new metadata object over the same column list, which that object
		// keeps without copying.
		return new S42ResultSetMetaData(m_columns);
	}

	/**
	 * The first column (from 1) whose label matches, ignoring case.
	 */
	@Override
	public int findColumn(String in_label) throws SQLException
	{
		S42Connection.checkOpen(m_isClosed, "result set");
		// Scans in column order, so with duplicate labels the first wins; example: labels ID,
		// name, NAME looked up as "Name" give 2.
		for (int i = 0; i < m_columns.size(); i++)
		{
			// A null label matches nothing and falls through to the exception.
			if (null != in_label && in_label.equalsIgnoreCase(m_columns.get(i).getLabel()))
			{
				return i + 1;
			}
		}
		throw new SQLException("No column is labelled " + in_label + ".", "42S22");
	}

	/**
	 * The value as text; binary values as lower-case hex.
	 */
	@Override
	public String getString(int in_column) throws SQLException
	{
		Object value = get(in_column);
		if (value instanceof byte[])
		{
			StringBuilder hex = new StringBuilder();
			// Each byte prints as two hex digits, and %x formats a negative byte as its unsigned
			// value, so bytes 10 and -1 give "0aff".
			for (byte b : (byte[]) value)
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		// Other values use their own toString, so a BigDecimal keeps its scale ("1.50") and a
		// Boolean gives "true".
		return (null == value) ? null : value.toString();
	}

	/**
	 * True for true, non-zero numbers and the strings "true" or a non-zero number.
	 */
	@Override
	public boolean getBoolean(int in_column) throws SQLException
	{
		Object value = get(in_column);
		if (value instanceof Boolean)
		{
			return (Boolean) value;
		}
		// Only the words true or false, in any case and with surrounding spaces, are read as text;
		// other strings go to number parsing, so "0.0" is false, "2" is true and "yes" throws.
		if (value instanceof String && ((String) value).trim().matches("(?i)true|false"))
		{
			return Boolean.parseBoolean(((String) value).trim());
		}
		Number number = toNumber(value, "boolean");
		// SQL NULL gives false; a non-null value is true if it is anything but zero.
		return null != number && 0 != number.doubleValue();
	}

	@Override
	public byte getByte(int in_column) throws SQLException
	{
		// The narrowing cast keeps the value because toIntegral has already checked the byte
		// range; getShort and getInt rely on the same check with their own bounds.
		return (byte) toIntegral(in_column, Byte.MIN_VALUE, Byte.MAX_VALUE, "byte");
	}

	@Override
	public short getShort(int in_column) throws SQLException
	{
		return (short) toIntegral(in_column, Short.MIN_VALUE, Short.MAX_VALUE, "short");
	}

	@Override
	public int getInt(int in_column) throws SQLException
	{
		return (int) toIntegral(in_column, Integer.MIN_VALUE, Integer.MAX_VALUE, "int");
	}

	@Override
	public long getLong(int in_column) throws SQLException
	{
		// Strings such as " 42 " are accepted here as well, through the BigDecimal parse in
		// toNumber.
		return toIntegral(in_column, Long.MIN_VALUE, Long.MAX_VALUE, "long");
	}

	@Override
	public float getFloat(int in_column) throws SQLException
	{
		Number number = toNumber(get(in_column), "float");
		// Unlike the integral getters there is no range check; NULL gives 0 and booleans give 1 or
		// 0.
		return (null == number) ? 0 : number.floatValue();
	}

	@Override
	public double getDouble(int in_column) throws SQLException
	{
		Number number = toNumber(get(in_column), "double");
		return (null == number) ? 0 : number.doubleValue();
	}

	@Override
	public BigDecimal getBigDecimal(int in_column) throws SQLException
	{
		Object value = get(in_column);
		Number number = toNumber(value, "BigDecimal");
		try
		{
			// Other numbers go through their toString, so Double 0.1 becomes BigDecimal 0.1, not
			// its exact binary value, and the Integer 1 from a true boolean becomes 1.
			return (null == number || number instanceof BigDecimal) ? (BigDecimal) number
				: new BigDecimal(number.toString());
		}
		catch (NumberFormatException e)
		{
			// Reached when a number's text is not decimal, such as a Double NaN or infinity.
			throw conversionError(value, "BigDecimal", e);
		}
	}

	/**
	 * Binary values as they are, strings as UTF-8.
	 */
	@Override
	public byte[] getBytes(int in_column) throws SQLException
	{
		Object value = get(in_column);
		if (null == value || value instanceof byte[])
		{
			return (byte[]) value;
		}
		if (value instanceof String)
		{
			// "é" becomes two bytes in UTF-8; any other type, such as a number, fails below.
			return ((String) value).getBytes(StandardCharsets.UTF_8);
		}
		throw conversionError(value, "byte[]", null);
	}

	@Override
	public Date getDate(int in_column) throws SQLException
	{
		// The three temporal getters differ only in the class passed to toTemporal; the cast holds
		// because toTemporal returns null, the value itself, or an object of that class.
		return (Date) toTemporal(in_column, Date.class);
	}

	@Override
	public Time getTime(int in_column) throws SQLException
	{
		return (Time) toTemporal(in_column, Time.class);
	}

	@Override
	public Timestamp getTimestamp(int in_column) throws SQLException
	{
		return (Timestamp) toTemporal(in_column, Timestamp.class);
	}

	@Override
	public Object getObject(int in_column) throws SQLException
	{
		// The engine's value comes back unconverted, so binary data stays a byte[] here while
		// getString would give hex.
		return get(in_column);
	}

	/**
	 * Each label getter resolves the label with findColumn first, so an unknown label throws
	 * before any row is read and leaves wasNull unchanged.
	 */
	public String getString(String in_label) throws SQLException { return getString(findColumn(in_label)); }
	public boolean getBoolean(String in_label) throws SQLException { return getBoolean(findColumn(in_label)); }
	public byte getByte(String in_label) throws SQLException { return getByte(findColumn(in_label)); }
	public short getShort(String in_label) throws SQLException { return getShort(findColumn(in_label)); }
	public int getInt(String in_label) throws SQLException { return getInt(findColumn(in_label)); }
	public long getLong(String in_label) throws SQLException { return getLong(findColumn(in_label)); }
	public float getFloat(String in_label) throws SQLException { return getFloat(findColumn(in_label)); }
	public double getDouble(String in_label) throws SQLException { return getDouble(findColumn(in_label)); }
	public BigDecimal getBigDecimal(String in_label) throws SQLException { return getBigDecimal(findColumn(in_label)); }
	public byte[] getBytes(String in_label) throws SQLException { return getBytes(findColumn(in_label)); }
	public Date getDate(String in_label) throws SQLException { return getDate(findColumn(in_label)); }
	public Time getTime(String in_label) throws SQLException { return getTime(findColumn(in_label)); }
	public Timestamp getTimestamp(String in_label) throws SQLException { return getTimestamp(findColumn(in_label)); }
	public Object getObject(String in_label) throws SQLException { return getObject(findColumn(in_label)); }

	/**
	 * Scrolling, cursor-position queries, updates, streams, LOBs, calendar-aware and typed
	 * getObject, warnings and wrapping all throw the exception from notSupported; only next and
	 * the getters above read data.
	 */
	public BigDecimal getBigDecimal(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public InputStream getAsciiStream(int in_a) throws SQLException { throw notSupported(); }
	public InputStream getUnicodeStream(int in_a) throws SQLException { throw notSupported(); }
	public InputStream getBinaryStream(int in_a) throws SQLException { throw notSupported(); }
	public BigDecimal getBigDecimal(String in_a, int in_b) throws SQLException { throw notSupported(); }
	public InputStream getAsciiStream(String in_a) throws SQLException { throw notSupported(); }
	public InputStream getUnicodeStream(String in_a) throws SQLException { throw notSupported(); }
	public InputStream getBinaryStream(String in_a) throws SQLException { throw notSupported(); }
	public SQLWarning getWarnings() throws SQLException { throw notSupported(); }
	public void clearWarnings() throws SQLException { throw notSupported(); }
	public String getCursorName() throws SQLException { throw notSupported(); }
	public Reader getCharacterStream(int in_a) throws SQLException { throw notSupported(); }
	public Reader getCharacterStream(String in_a) throws SQLException { throw notSupported(); }
	public boolean isBeforeFirst() throws SQLException { throw notSupported(); }
	public boolean isAfterLast() throws SQLException { throw notSupported(); }
	public boolean isFirst() throws SQLException { throw notSupported(); }
	public boolean isLast() throws SQLException { throw notSupported(); }
	public void beforeFirst() throws SQLException { throw notSupported(); }
	public void afterLast() throws SQLException { throw notSupported(); }
	public boolean first() throws SQLException { throw notSupported(); }
	public boolean last() throws SQLException { throw notSupported(); }
	public int getRow() throws SQLException { throw notSupported(); }
	public boolean absolute(int in_a) throws SQLException { throw notSupported(); }
	public boolean relative(int in_a) throws SQLException { throw notSupported(); }
	public boolean previous() throws SQLException { throw notSupported(); }
	public void setFetchDirection(int in_a) throws SQLException { throw notSupported(); }
	public int getFetchDirection() throws SQLException { throw notSupported(); }
	public void setFetchSize(int in_a) throws SQLException { throw notSupported(); }
	public int getFetchSize() throws SQLException { throw notSupported(); }
	public int getType() throws SQLException { throw notSupported(); }
	public int getConcurrency() throws SQLException { throw notSupported(); }
	public boolean rowUpdated() throws SQLException { throw notSupported(); }
	public boolean rowInserted() throws SQLException { throw notSupported(); }
	public boolean rowDeleted() throws SQLException { throw notSupported(); }
	public void updateNull(int in_a) throws SQLException { throw notSupported(); }
	public void updateBoolean(int in_a, boolean in_b) throws SQLException { throw notSupported(); }
	public void updateByte(int in_a, byte in_b) throws SQLException { throw notSupported(); }
	public void updateShort(int in_a, short in_b) throws SQLException { throw notSupported(); }
	public void updateInt(int in_a, int in_b) throws SQLException { throw notSupported(); }
	public void updateLong(int in_a, long in_b) throws SQLException { throw notSupported(); }
	public void updateFloat(int in_a, float in_b) throws SQLException { throw notSupported(); }
	public void updateDouble(int in_a, double in_b) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(int in_a, BigDecimal in_b) throws SQLException { throw notSupported(); }
	public void updateString(int in_a, String in_b) throws SQLException { throw notSupported(); }
	public void updateBytes(int in_a, byte[] in_b) throws SQLException { throw notSupported(); }
	public void updateDate(int in_a, Date in_b) throws SQLException { throw notSupported(); }
	public void updateTime(int in_a, Time in_b) throws SQLException { throw notSupported(); }
	public void updateTimestamp(int in_a, Timestamp in_b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int in_a, Reader in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateObject(int in_a, Object in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateObject(int in_a, Object in_b) throws SQLException { throw notSupported(); }
	public void updateNull(String in_a) throws SQLException { throw notSupported(); }
	public void updateBoolean(String in_a, boolean in_b) throws SQLException { throw notSupported(); }
	public void updateByte(String in_a, byte in_b) throws SQLException { throw notSupported(); }
	public void updateShort(String in_a, short in_b) throws SQLException { throw notSupported(); }
	public void updateInt(String in_a, int in_b) throws SQLException { throw notSupported(); }
	public void updateLong(String in_a, long in_b) throws SQLException { throw notSupported(); }
	public void updateFloat(String in_a, float in_b) throws SQLException { throw notSupported(); }
	public void updateDouble(String in_a, double in_b) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(String in_a, BigDecimal in_b) throws SQLException { throw notSupported(); }
	public void updateString(String in_a, String in_b) throws SQLException { throw notSupported(); }
	public void updateBytes(String in_a, byte[] in_b) throws SQLException { throw notSupported(); }
	public void updateDate(String in_a, Date in_b) throws SQLException { throw notSupported(); }
	public void updateTime(String in_a, Time in_b) throws SQLException { throw notSupported(); }
	public void updateTimestamp(String in_a, Timestamp in_b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String in_a, InputStream in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String in_a, Reader in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateObject(String in_a, Object in_b, int in_c) throws SQLException { throw notSupported(); }
	public void updateObject(String in_a, Object in_b) throws SQLException { throw notSupported(); }
	public void insertRow() throws SQLException { throw notSupported(); }
	public void updateRow() throws SQLException { throw notSupported(); }
	public void deleteRow() throws SQLException { throw notSupported(); }
	public void refreshRow() throws SQLException { throw notSupported(); }
	public void cancelRowUpdates() throws SQLException { throw notSupported(); }
	public void moveToInsertRow() throws SQLException { throw notSupported(); }
	public void moveToCurrentRow() throws SQLException { throw notSupported(); }
	public Object getObject(int in_a, Map<String, Class<?>> in_b) throws SQLException { throw notSupported(); }
	public Ref getRef(int in_a) throws SQLException { throw notSupported(); }
	public Blob getBlob(int in_a) throws SQLException { throw notSupported(); }
	public Clob getClob(int in_a) throws SQLException { throw notSupported(); }
	public Array getArray(int in_a) throws SQLException { throw notSupported(); }
	public Object getObject(String in_a, Map<String, Class<?>> in_b) throws SQLException { throw notSupported(); }
	public Ref getRef(String in_a) throws SQLException { throw notSupported(); }
	public Blob getBlob(String in_a) throws SQLException { throw notSupported(); }
	public Clob getClob(String in_a) throws SQLException { throw notSupported(); }
	public Array getArray(String in_a) throws SQLException { throw notSupported(); }
	public Date getDate(int in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public Date getDate(String in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public Time getTime(int in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public Time getTime(String in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public Timestamp getTimestamp(int in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public Timestamp getTimestamp(String in_a, Calendar in_b) throws SQLException { throw notSupported(); }
	public URL getURL(int in_a) throws SQLException { throw notSupported(); }
	public URL getURL(String in_a) throws SQLException { throw notSupported(); }
	public void updateRef(int in_a, Ref in_b) throws SQLException { throw notSupported(); }
	public void updateRef(String in_a, Ref in_b) throws SQLException { throw notSupported(); }
	public void updateBlob(int in_a, Blob in_b) throws SQLException { throw notSupported(); }
	public void updateBlob(String in_a, Blob in_b) throws SQLException { throw notSupported(); }
	public void updateClob(int in_a, Clob in_b) throws SQLException { throw notSupported(); }
	public void updateClob(String in_a, Clob in_b) throws SQLException { throw notSupported(); }
	public void updateArray(int in_a, Array in_b) throws SQLException { throw notSupported(); }
	public void updateArray(String in_a, Array in_b) throws SQLException { throw notSupported(); }
	public RowId getRowId(int in_a) throws SQLException { throw notSupported(); }
	public RowId getRowId(String in_a) throws SQLException { throw notSupported(); }
	public void updateRowId(int in_a, RowId in_b) throws SQLException { throw notSupported(); }
	public void updateRowId(String in_a, RowId in_b) throws SQLException { throw notSupported(); }
	public int getHoldability() throws SQLException { throw notSupported(); }
	public void updateNString(int in_a, String in_b) throws SQLException { throw notSupported(); }
	public void updateNString(String in_a, String in_b) throws SQLException { throw notSupported(); }
	public void updateNClob(int in_a, NClob in_b) throws SQLException { throw notSupported(); }
	public void updateNClob(String in_a, NClob in_b) throws SQLException { throw notSupported(); }
	public NClob getNClob(int in_a) throws SQLException { throw notSupported(); }
	public NClob getNClob(String in_a) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(int in_a) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(String in_a) throws SQLException { throw notSupported(); }
	public void updateSQLXML(int in_a, SQLXML in_b) throws SQLException { throw notSupported(); }
	public void updateSQLXML(String in_a, SQLXML in_b) throws SQLException { throw notSupported(); }
	public String getNString(int in_a) throws SQLException { throw notSupported(); }
	public String getNString(String in_a) throws SQLException { throw notSupported(); }
	public Reader getNCharacterStream(int in_a) throws SQLException { throw notSupported(); }
	public Reader getNCharacterStream(String in_a) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateBlob(int in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateBlob(String in_a, InputStream in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateClob(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateClob(String in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateNClob(int in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateNClob(String in_a, Reader in_b, long in_c) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateBlob(int in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateBlob(String in_a, InputStream in_b) throws SQLException { throw notSupported(); }
	public void updateClob(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateClob(String in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateNClob(int in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public void updateNClob(String in_a, Reader in_b) throws SQLException { throw notSupported(); }
	public <T> T getObject(int in_a, Class<T> in_b) throws SQLException { throw notSupported(); }
	public <T> T getObject(String in_a, Class<T> in_b) throws SQLException { throw notSupported(); }
	public <T> T unwrap(Class<T> in_a) throws SQLException { throw notSupported(); }
	public boolean isWrapperFor(Class<?> in_a) throws SQLException { throw notSupported(); }
}
