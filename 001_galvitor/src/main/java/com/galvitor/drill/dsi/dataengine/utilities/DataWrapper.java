/*
 * Holds one cell value together with its java.sql.Types code. Each setter goes through set, which
 * overwrites both fields, so only the last write counts. isNull looks at the value alone, so the
 * type of a null can still be read.
 */
package com.galvitor.drill.dsi.dataengine.utilities;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Holds one value read from a result, with its java.sql.Types code.
 */
public class DataWrapper
{
	/**
	 * A fresh wrapper reads as type NULL with a null value, so isNull is true until something is
	 * set.
	 */
	private int m_type = Types.NULL;
	private Object m_value;

	public int getType()
	{
		return m_type;
	}

	public boolean isNull()
	{
		// After setNull(Types.VARCHAR), or after setVarChar(null), this is true while getType
		// still returns VARCHAR.
		return null == m_value;
	}

	public Object getObject()
	{
		return m_value;
	}

	public void setNull(int in_type)
	{
		set(in_type, null);
	}

	public void setBinary(byte[] in_value)
	{
		set(Types.BINARY, in_value);
	}

	public void setVarBinary(byte[] in_value)
	{
		set(Types.VARBINARY, in_value);
	}

	public void setBoolean(boolean in_value)
	{
		set(Types.BOOLEAN, in_value);
	}

	public void setBit(boolean in_value)
	{
		set(Types.BIT, in_value);
	}

	public void setDecimal(BigDecimal in_value)
	{
		set(Types.DECIMAL, in_value);
	}

	public void setDouble(double in_value)
	{
		set(Types.DOUBLE, in_value);
	}

	/**
	 * Takes a double and stores it as a Double under the FLOAT code, unlike setReal, which stores
	 * a Float.
	 */
	public void setFloat(double in_value)
	{
		set(Types.FLOAT, in_value);
	}

	public void setReal(float in_value)
	{
		set(Types.REAL, in_value);
	}

	/**
	 * The short is narrowed to a byte, so values outside -128..127 wrap: 200 is stored as -56.
	 */
	public void setTinyInt(short in_value)
	{
		set(Types.TINYINT, (byte) in_value);
	}

	/**
	 * The narrowing wraps outside the short range: 40000 is stored as -25536.
	 */
	public void setSmallInt(int in_value)
	{
		set(Types.SMALLINT, (short) in_value);
	}

	/**
	 * The narrowing keeps the low 32 bits: 4294967301 (2^32 + 5) is stored as 5.
	 */
	public void setInteger(long in_value)
	{
		set(Types.INTEGER, (int) in_value);
	}

	public void setBigInt(long in_value)
	{
		set(Types.BIGINT, in_value);
	}

	public void setDate(Date in_value)
	{
		set(Types.DATE, in_value);
	}

	public void setTime(Time in_value)
	{
		set(Types.TIME, in_value);
	}

	public void setTimestamp(Timestamp in_value)
	{
		set(Types.TIMESTAMP, in_value);
	}

	public void setChar(String in_value)
	{
		set(Types.CHAR, in_value);
	}

	public void setVarChar(String in_value)
	{
		set(Types.VARCHAR, in_value);
	}

	private void set(int in_type, Object in_value)
	{
		m_type = in_type;
		m_value = in_value;
	}
}
