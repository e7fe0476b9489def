/*
 * Static helpers for SQL text and URL subnames. parseSubName merges "key=value;…" pairs into a
 * Properties object. isRowCountResultHelper decides whether a statement yields a row count rather
 * than rows, calling removeWithExpression to step past a leading WITH clause to the main
 * statement.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.jdbc.common.CommonCoreUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeMap;

public class DRJDBCCoreUtils extends CommonCoreUtils {
	
	private static final String DRILLBIT_KEY = "drillbit";
	private static final String ZOOKEEPER_KEY = "zk";
	
	private static final String DESCRIBE_CASE = "DESCRIBE";
	private static final String EXPLAIN_CASE = "EXPLAIN";
	private static final String SELECT_CASE = "SELECT";
	private static final String SHOW_CASE = "SHOW";
	private static final String VALUES_UCASE = "VALUES";
	private static final String WITH_CASE = "WITH";
	
	/**
	 * Returns true unless the trimmed, uppercased text, after any WITH clause is stripped, begins
	 * with SELECT, DESCRIBE, EXPLAIN, SHOW or VALUES. "insert into t values (1)" gives true; "with
	 * a as (select 1) select * from a" gives false. Empty text gives true.
	 */
	public static boolean isRowCountResultHelper(String in_statement) {
		boolean iscount = true;
		
		String ucase = in_statement.trim().toUpperCase();

		if (ucase.startsWith(WITH_CASE)){
			ucase = removeWithExpression(ucase);
		}
		
		if (ucase.startsWith(SELECT_CASE)
				|| ucase.startsWith(DESCRIBE_CASE)
				|| ucase.startsWith(EXPLAIN_CASE)
				|| ucase.startsWith(SHOW_CASE)
				|| ucase.startsWith(VALUES_UCASE)){
			iscount = false;
		}
		
		return iscount;
	}
	
	/**
	 * Parse the sub name from the URL, which is expected to be 
	 * formatted as drillbit=<host>;schema=<schema>.
	 * Format also allows for single word stating connection type and an 
	 * option schema, i.e. drillbit, zk, etc.
	 * 
	 * @param in_subName the properties for a data source or a driver
	 * @param out_retProps the properties from parsing
	 * @return indicates the success of the parse 
	 */
	public static boolean parseSubName(String in_subName, Properties out_retProps){
		boolean containsConnection = false;
		
		TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		
		// Each segment is split on "=". Only the first two pieces are kept, and a segment without
		// "=" maps its name to an empty string.
		String[] splitByParameter = in_subName.trim().split(";");
		for (int loc = 0; loc < splitByParameter.length; loc++) {
			String[] splitByPropertyName = splitByParameter[loc].split("=");
			String propertyName = splitByPropertyName[0].toLowerCase().trim();
			
			// The test uses the lowercased, trimmed name. The stored key below keeps the text as
			// written.
			if (propertyName.startsWith(DRILLBIT_KEY) || propertyName.startsWith(ZOOKEEPER_KEY)) {
				containsConnection = true;
			}
			
			if (splitByPropertyName.length < 2) {
				properties.put(splitByPropertyName[0], "");
			} else {
				properties.put(splitByPropertyName[0], splitByPropertyName[1]);
			}
		}

		// Without a drillbit or zk key, out_retProps is left untouched and false is returned.
		if (!containsConnection) {
			return false;
		}
		
		// Existing properties are kept only when the subname has no key of the same
		// case-insensitive name. For example, an existing schema=a is overridden by ";schema=b" in
		// the subname.
		Enumeration<?> keys = out_retProps.keys();
		while (keys.hasMoreElements()) {
			String propertyName = (String) keys.nextElement();
			if (!properties.containsKey(propertyName)) {
				properties.put(propertyName, out_retProps.getProperty(propertyName));
			}
		}
		
		out_retProps.clear();
		out_retProps.putAll(properties);
		
		return true;
	}
	
	/**
	 * Compares against upper-case "WITH", so callers pass uppercased text. It returns the text
	 * after the last subquery of the WITH list, e.g. "WITH A AS (SELECT 1), B AS (SELECT 2) SELECT
	 * * FROM B" gives "SELECT * FROM B".
	 */
	public static String removeWithExpression(String in_statement) {
		if (!in_statement.startsWith(WITH_CASE)) {
			return in_statement;
		}
		
		String noext = in_statement.substring(WITH_CASE.length());
		
	    int parenDepth = 0;
	    ParseState state = ParseState.INITIAL;
		char endQuote = 0;
	    char ch;
		
		// In the state machine, INITIAL tracks parenthesis depth, QUOTE skips quoted text, and
		// AFTER_SUBQ waits after a closing parenthesis at depth zero.
		for (int loc = 0; loc < noext.length(); loc++) {
			switch (state) {
			case INITIAL:{
				ch = noext.charAt(loc);
				switch (ch) {
				// Brackets and the three quote characters all enter QUOTE. Parentheses inside
				// quotes therefore do not change the depth.
				case '[':
					endQuote = ']';
					state = ParseState.QUOTE;
					break;
				case '\'':
				case '"':
				case '`':
					endQuote = ch;
					state = ParseState.QUOTE;
					break;
				case '(':
					parenDepth++;
					break;
				case ')':
					parenDepth--;
					if (0 == parenDepth) {
						state = ParseState.AFTER_SUBQ;
					}
					break;
				default:
					break;
				}
				break;
			}
			case QUOTE:
				// The inner loop advances the shared index itself. A backslash skips the following
				// character, and on the closing quote control returns to INITIAL, where the outer
				// increment moves past that quote.
				for (;loc < noext.length(); loc++){
					ch = noext.charAt(loc);
					if ('\\' == ch) {
						loc++;
					} else if (endQuote == ch) {
						state = ParseState.INITIAL;
						break;
					}
				}
				break;
			case AFTER_SUBQ:
				ch = noext.charAt(loc);
				// A comma means another named subquery follows. The first other non-whitespace
				// character starts the main statement.
				if (',' == ch) {
					state = ParseState.INITIAL;
				} else if (Character.isWhitespace(ch)) {
					// skip whitespace
					state = ParseState.AFTER_SUBQ;
				} else {
					return noext.substring(loc);
				}
				break;
			default:
				break;
			}
		}
		
		// Reached when the text ends inside a quote or subquery, or when no main statement
		// follows.
		return "";
	}
	
	private enum ParseState {
		INITIAL,
		QUOTE,
		AFTER_SUBQ
	}
}
