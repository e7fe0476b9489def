/*
 * Tests metadata sources against a live server. createViews uses one session to write a JSON table
 * and three views in dfs.tmp. Each test then builds clients with a chosen castAnyToVarchar value,
 * excluded schema list and included schema list, and reads all rows of a metadata result through
 * rows, which closes the client's session. Because of that, every read needs a fresh client from
 * client(). The LIKE-pattern matcher and the schema-list helpers are tested without a server.
 */
package com.galvitor.drill.drill.dataengine.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitor.drill.drill.DrillTestSupport;
import com.galvitor.drill.drill.client.DRJDBCClient;
import com.galvitor.drill.dsi.dataengine.interfaces.IResultSet;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.galvitor.drill.dsi.dataengine.utilities.MetadataSourceID;
import com.galvitor.drill.support.exceptions.ErrorException;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class MetadataSourcesTest
{
	@BeforeClass
	public static void createViews() throws ErrorException
	{
		DRJDBCClient client = client(null, null, null);
		// The JSON format makes the view over the table have an ANY-typed column. The table is
		// dropped before it is created, and the views are replaced, so the setup can run again on
		// the same server.
		for (String statement : new String[] {"ALTER SESSION SET `store.format` = 'json'",
			"DROP TABLE IF EXISTS dfs.tmp.mt_json", "CREATE TABLE dfs.tmp.mt_json AS SELECT * FROM (VALUES (1)) AS t(a)",
			"CREATE OR REPLACE VIEW dfs.tmp.mt_any AS SELECT a FROM dfs.tmp.mt_json",
			"CREATE OR REPLACE VIEW dfs.tmp.mt_a_b AS SELECT CAST(n AS INT) n, CAST(s AS VARCHAR(5)) s "
				+ "FROM (VALUES (1, 'a')) AS t(n, s)",
			"CREATE OR REPLACE VIEW dfs.tmp.mt_axb AS SELECT DATE '2020-01-01' d FROM (VALUES (1))"})
		{
			DrillTestSupport.rows(DrillTestSupport.query(client, statement));
		}
		client.closeSession();
	}

	@Test
	public void tablesMatchPatternsOneTypeAndTheIncludedSchemas() throws ErrorException
	{
		// The backslashes make each "_" literal. mt_axb has "x" where "_" is required, so only
		// mt_a_b matches.
		Map<MetadataSourceColumnTag, String> restrictions = restrictions("dfs%", "mt\\_a\\_b");
		restrictions.put(MetadataSourceColumnTag.CATALOG_NAME, "DRILL");
		restrictions.put(MetadataSourceColumnTag.TABLE_TYPE, "VIEW");
		// With dfs.tmp among the included schemas, the one view comes back, with the remark text
		// the source gives every table.
		assertEquals(Arrays.asList(Arrays.asList("DRILL", "dfs.tmp", "mt_a_b", "VIEW",
			"Any query with 'select' in it will return this table.", null, null, null, null, null)),
			rows(client(null, null, "dfs.tmp,sys"), MetadataSourceID.TABLES, restrictions));
		// An excluded list with spaces still excludes dfs.tmp, since entries are trimmed.
		assertTrue(rows(client(null, " dfs.tmp ", null), MetadataSourceID.TABLES, restrictions).isEmpty());
	}

	@Test
	public void tableTypesAreDistinct() throws ErrorException
	{
		List<List<Object>> types = rows(client(null, null, null), MetadataSourceID.TABLETYPE_ONLY, restrictions(null, null));
		assertTrue(types.toString(), types.containsAll(Arrays.asList(Arrays.asList("SYSTEM TABLE"), Arrays.asList("VIEW"))));
		// No type appears twice, although many tables share a type.
		assertEquals(types.size(), types.stream().distinct().count());
	}

	@Test
	public void schemasMatchThePatternOutsideTheExcludedSchemas() throws ErrorException
	{
		// sys and dfs.tmp match "%s%" but are excluded. Each row gives the schema first and then
		// the catalog.
		assertEquals(Arrays.asList(Arrays.asList("dfs.default", "DRILL"), Arrays.asList("dfs.root", "DRILL"),
			Arrays.asList("information_schema", "DRILL")),
			rows(client(null, "sys,dfs.tmp", null), MetadataSourceID.SCHEMA_ONLY, restrictions("%s%", null)));
		assertEquals(Arrays.asList(Arrays.asList("DRILL")),
			rows(client(null, null, null), MetadataSourceID.CATALOG_ONLY, restrictions(null, null)));
	}

	@Test
	public void columnsMatchTheTablePatternWithMappedTypes() throws ErrorException
	{
		// The pattern matches mt_a_b only: mt_any has "n" where "_" is required, and mt_axb has
		// "x". That leaves its 2 columns, n and s.
		List<List<Object>> columns = rows(client(null, null, null), MetadataSourceID.COLUMNS,
			restrictions("dfs.tmp", "mt\\_a\\_%"));
		assertEquals(2, columns.size());
		assertEquals(Arrays.asList("DRILL", "dfs.tmp", "mt_a_b", "n", 4, "INTEGER", 32, null, 0, 2, 0, null, null, 4,
			null, null, 1, "NO", null, null, null, null, null, null), columns.get(0));
		// Columns 3 to 6 hold the name, type code, type name and size; the size 5 comes from
		// VARCHAR(5).
		assertEquals(Arrays.asList("s", 12, "CHARACTER VARYING", 5), columns.get(1).subList(3, 7));
		// A DATE column is checked at positions 13 and 14.
		assertEquals(Arrays.asList(9, 1), rows(client(null, null, null), MetadataSourceID.COLUMNS,
			restrictions("dfs.tmp", "mt_axb")).get(0).subList(13, 15));
	}

	@Test
	public void castAnyToVarcharReportsAnyAsVarchar() throws ErrorException
	{
		Map<MetadataSourceColumnTag, String> restrictions = restrictions("dfs.tmp", "mt_any");
		// The setting applies per client: without it the column reports type ANY, and with it the
		// column reports CHARACTER VARYING.
		assertEquals(Arrays.asList(1111, "ANY"),
			rows(client(false, null, null), MetadataSourceID.COLUMNS, restrictions).get(0).subList(4, 6));
		assertEquals(Arrays.asList(12, "CHARACTER VARYING"),
			rows(client(true, null, null), MetadataSourceID.COLUMNS, restrictions).get(0).subList(4, 6));
	}

	@Test
	public void typeInfoAndTheEmptySources() throws ErrorException
	{
		DRJDBCClient client = client(null, null, null);
		List<List<Object>> types = rows(client, MetadataSourceID.TYPE_INFO, restrictions(null, null));
		assertEquals(17, types.size());
		assertEquals(Arrays.asList("VARCHAR", (short) 12, 510, "'", "'", "max length"), types.get(0).subList(0, 6));

		// Each of these sources returns no rows, so the first moveToNextRow gives false.
		for (MetadataSourceID id : new MetadataSourceID[] {MetadataSourceID.PRIMARY_KEYS, MetadataSourceID.FOREIGN_KEYS,
			MetadataSourceID.COLUMN_PRIVILEGES, MetadataSourceID.TABLE_PRIVILEGES, MetadataSourceID.STATISTICS,
			MetadataSourceID.CATALOG_SCHEMA_ONLY})
		{
			assertFalse(id.name(), DrillTestSupport.engine(client).makeNewMetadataResult(id, restrictions(null, null))
				.moveToNextRow());
		}
	}

	@Test
	public void likePatternsHonourWildcardsAndEscapes()
	{
		// A null pattern matches any value, and an empty pattern matches even a null value, while
		// "%" does not match null. "_" stands for one character and "%" for any run, including "."
		// and a newline. A backslash makes a wildcard literal, and "." is only a literal dot.
		assertTrue(DRJDBCMetadataSourceHelper.matchesPattern(null, "x"));
		assertTrue(DRJDBCMetadataSourceHelper.matchesPattern("", null));
		assertTrue(DRJDBCMetadataSourceHelper.matchesPattern("a_c%", "abc.d\ne"));
		assertTrue(DRJDBCMetadataSourceHelper.matchesPattern("a\\_b\\%", "a_b%"));
		assertFalse(DRJDBCMetadataSourceHelper.matchesPattern("a\\_b", "axb"));
		assertFalse(DRJDBCMetadataSourceHelper.matchesPattern("a.b", "axb"));
		assertFalse(DRJDBCMetadataSourceHelper.matchesPattern("%", null));
	}

	@Test
	public void schemaListsGiveConditionsAndRowFilters() throws ErrorException
	{
		// Blank entries are dropped, so a list of only a comma and spaces gives no condition.
		// Included names come first in an IN list, with quotes doubled as in o''b, followed by AND
		// and the excluded names in NOT IN.
		assertEquals("", DRJDBCMetadataSourceHelper.genSchemaFilterQuery(DrillTestSupport.settings(null, " , ", null),
			"S"));
		assertEquals("S IN ('a', 'o''b') AND S NOT IN ('c')", DRJDBCMetadataSourceHelper.genSchemaFilterQuery(
			DrillTestSupport.settings(null, "c", " a,o'b,"), "S"));
		assertEquals("S NOT IN ('c')",
			DRJDBCMetadataSourceHelper.genSchemaFilterQuery(DrillTestSupport.settings(null, "c", null), "S"));

		// Schemas are shown when no list is set. Included entries are trimmed, so " b" matches
		// "b". Exclusion wins over inclusion ("c" is in both), and names are compared
		// case-sensitively ("A" against "a").
		assertTrue(DRJDBCMetadataSourceHelper.isSchemaShown(DrillTestSupport.settings(null, null, null), "x"));
		assertTrue(DRJDBCMetadataSourceHelper.isSchemaShown(DrillTestSupport.settings(null, "c", "a, b"), "b"));
		assertFalse(DRJDBCMetadataSourceHelper.isSchemaShown(DrillTestSupport.settings(null, "c", "a,c"), "c"));
		assertFalse(DRJDBCMetadataSourceHelper.isSchemaShown(DrillTestSupport.settings(null, null, "a"), "A"));
	}

	/**
	 * The arguments go to the settings in the same order: castAnyToVarchar, excluded schemas,
	 * included schemas.
	 */
	private static DRJDBCClient client(Boolean in_anyToVarchar, String in_excluded, String in_included)
		throws ErrorException
	{
		return DrillTestSupport.client(DrillTestSupport.settings(in_anyToVarchar, in_excluded, in_included), "drillbit",
			DrillTestSupport.DRILLBIT);
	}

	private static Map<MetadataSourceColumnTag, String> restrictions(String in_schema, String in_table)
	{
		// EnumMap allows null values, and the tests pass null where a restriction is not wanted.
		Map<MetadataSourceColumnTag, String> restrictions = new EnumMap<MetadataSourceColumnTag, String>(
			MetadataSourceColumnTag.class);
		restrictions.put(MetadataSourceColumnTag.SCHEMA_NAME, in_schema);
		restrictions.put(MetadataSourceColumnTag.TABLE_NAME, in_table);
		return restrictions;
	}

	/**
	 * All rows of the metadata result; the client's session is closed after.
	 */
	private static List<List<Object>> rows(DRJDBCClient in_client, MetadataSourceID in_id,
		Map<MetadataSourceColumnTag, String> in_restrictions) throws ErrorException
	{
		IResultSet results = DrillTestSupport.engine(in_client).makeNewMetadataResult(in_id, in_restrictions);
		List<List<Object>> rows = DrillTestSupport.rows(results);
		// The session is closed after reading, so the same client cannot be used for a second
		// result.
		in_client.closeSession();
		return rows;
	}
}
