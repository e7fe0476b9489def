package com.galvitor.drill.drill.dataengine.metadata;

import com.galvitor.drill.drill.core.DRJDBCConnectionSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Schema filters and search patterns shared by the metadata sources.
 */
public class DRJDBCMetadataSourceHelper {

	/**
	 * The condition on the column that keeps the included schemas and drops the excluded ones, or
	 * "" when neither list is set. "a,b" included and "c" excluded give "COL IN ('a', 'b') AND COL
	 * NOT IN ('c')".
	 */
	static String genSchemaFilterQuery(DRJDBCConnectionSettings in_settings, String in_column) {
		String included = genListCondition(in_column, " IN (", in_settings.m_includedSchemas);
		String excluded = genListCondition(in_column, " NOT IN (", in_settings.m_excludedSchemas);
		if (!included.isEmpty() && !excluded.isEmpty()) {
			return included + " AND " + excluded;
		}
		return included + excluded;
	}

	/**
	 * Whether the schema passes the included and excluded schema lists of the settings.
	 */
	static boolean isSchemaShown(DRJDBCConnectionSettings in_settings, String in_schema) {
		List<String> included = splitSchemas(in_settings.m_includedSchemas);
		return (included.isEmpty() || included.contains(in_schema))
				&& !splitSchemas(in_settings.m_excludedSchemas).contains(in_schema);
	}

	/**
	 * Matches the value against an SQL LIKE pattern: % any run, _ any one character, \ escapes the
	 * next character. A null or empty pattern matches everything; a null value matches no pattern.
	 */
	static boolean matchesPattern(String in_pattern, String in_value) {
		if (null == in_pattern || in_pattern.isEmpty()) {
			return true;
		}
		if (null == in_value) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (int loc = 0; loc < in_pattern.length(); loc++) {
			char ch = in_pattern.charAt(loc);
			if ('\\' == ch && loc + 1 < in_pattern.length()) {
				regex.append(Pattern.quote(String.valueOf(in_pattern.charAt(++loc))));
			} else if ('%' == ch) {
				regex.append(".*");
			} else if ('_' == ch) {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(ch)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(in_value).matches();
	}

	private static String genListCondition(String in_column, String in_operator, String in_schemas) {
		List<String> schemas = splitSchemas(in_schemas);
		if (schemas.isEmpty()) {
			return "";
		}
		StringBuilder condition = new StringBuilder(in_column).append(in_operator);
		for (int loc = 0; loc < schemas.size(); loc++) {
			condition.append(0 == loc ? "'" : ", '").append(schemas.get(loc).replace("'", "''")).append("'");
		}
		return condition.append(")").toString();
	}

	/**
	 * The trimmed, non-empty entries of a comma-separated list; none for null.
	 */
	private static List<String> splitSchemas(String in_schemas) {
		List<String> schemas = new ArrayList<String>();
		if (null != in_schemas) {
			for (String schema : in_schemas.split(",")) {
				if (!schema.trim().isEmpty()) {
					schemas.add(schema.trim());
				}
			}
		}
		return schemas;
	}
}
