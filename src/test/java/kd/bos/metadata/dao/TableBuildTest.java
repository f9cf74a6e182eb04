/*
 * Builds database tables from entity metadata and checks each result against the live schema that
 * AlterTableUtil.getTableSchema reads back. Each test assembles an EntityMetadata in memory from
 * DaoFixtures, turns it into SQL or saves it, runs that SQL on the entity's DB route, and then
 * asserts which columns exist. The first test creates head and entry tables and then alters the
 * entry table. The second saves through MetadataWriter twice and round-trips a two-language value.
 * The third creates the basedata side tables, drops columns, and reruns the creators so that only
 * the missing columns come back.
 */
package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.data.BusinessDataReader;
import kd.bos.data.BusinessDataWriter;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.database.DbMetadataColumn;
import kd.bos.dataentity.metadata.database.DbMetadataTable;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.BaseEntity;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.metadata.entity.JsonSubEntryEntity;
import kd.bos.metadata.entity.businessfield.MasterIdField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextField;

/**
 * The tables of an entity created and altered through IAlterTableUtil, the column a JSON
 * sub-entry adds, and the bitmap and use-registration tables of a basedata entity.
 */
public class TableBuildTest {

	/**
	 * Executes the generated statements in list order on the named route, each with its own bound
	 * parameters; the schema checks that follow only pass after these have run.
	 */
	private static void run(String route, List<SqlObject> sqls) {
		for (SqlObject sql : sqls) {
			DB.execute(DBRoute.of(route), sql.getSql(), sql.getParams());
		}
	}

	/**
	 * Fails with the table name when no schema is found, and fails with table.column for any
	 * listed column missing from the schema's column map. TryGetValue only reports presence, and
	 * its out value is thrown away. Columns that are not listed are never checked, so extra
	 * columns still pass.
	 */
	private static void assertColumns(String route, String table, String... columns) {
		DbMetadataTable schema = AlterTableUtil.getTableSchema(route, table, false);
		assertNotNull(table, schema);
		for (String column : columns) {
			assertTrue(table + "." + column, schema.getColumns().TryGetValue(column, new RefObject<DbMetadataColumn>()));
		}
	}


	/**
	 * Builds a plain text field that belongs to the entity whose id is parentId and is stored in
	 * column fieldName; its zh_CN name is simply the key.
	 */
	private static TextField text(String id, String parentId, String key, String fieldName) {
		TextField text = new TextField();
		text.setId(id);
		text.setKey(key);
		text.setName(new LocaleString("zh_CN", key));
		text.setFieldName(fieldName);
		text.setParentId(parentId);
		return text;
	}

	@Test
	public void createsAndAltersAnEntitysTables() {
		String id = "J13AAAAAAAAAAA01";
		EntityMetadata meta = DaoFixtures.entity(id, "j13_bill");
		EntryEntity entry = new EntryEntity();
		entry.setId(id + "e");
		entry.setKey("entry");
		entry.setTableName("t_j13_bill_e");
		entry.setParentId(id);
		meta.getItems().add(entry);
		meta.getItems().add(text(id + "n", entry.getId(), "note", "fnote"));
		IAlterTableUtil util = new AlterTableUtil();
		String route = meta.getDBRouteKey();

		List<SqlObject> sqls = new ArrayList<>();
		for (Entity<?, ?> entity : Arrays.asList(meta.getRootEntity(), entry)) {
			// Generating once for the root and once for the entry gives one statement each, which
			// is why exactly two are expected.
			util.genCreateTableSql(meta, entity, "", sqls, true, "");
		}
		assertEquals(2, sqls.size());
		run(meta.getDBRouteKey(), sqls);
		// Columns are checked in upper case even though the fields give their names in lower case.
		assertColumns(route, "t_j13_bill", "FID", "FTEXT", "FAMOUNT");
		assertColumns(route, "t_j13_bill_e", "FENTRYID", "FID", "FSEQ", "FNOTE");

		// a field added later: the alter adds its column only, the existing ones are reported
		meta.getItems().add(text(id + "m", entry.getId(), "memo", "fmemo"));
		// The index is rebuilt after the new field is added and before genAlterTableSql runs, so
		// the memo field is indexed when the alter is generated.
		meta.createIndex(true);
		sqls.clear();
		ArrayList<String> existing = new ArrayList<>();
		// Given the live schema, the util adds SQL only for missing columns and collects the
		// fields whose columns already exist into existing. Here that list is just fnote, by its
		// lower-case field name.
		util.genAlterTableSql(meta, entry, AlterTableUtil.getTableSchema(route, "t_j13_bill_e", false), "", sqls, false,
				false, existing);
		assertEquals(Arrays.asList("fnote"), existing);
		run(meta.getDBRouteKey(), sqls);
		assertColumns(route, "t_j13_bill_e", "FNOTE", "FMEMO");
	}

	@Test
	public void savesBuildLanguageAndSubEntryColumns() {
		String id = "J13AAAAAAAAAAC01";
		EntityMetadata meta = DaoFixtures.entity(id, "j13_save");
		((BillEntity) meta.getRootEntity()).setPkFieldName("FID");
		// A multi-language field on the head; its text goes to a language table, as the _L checks
		// below show.
		meta.getItems().add(lang(id + "n", id, "title", "ftitle"));
		EntryEntity entry = new EntryEntity();
		entry.setId(id + "e");
		entry.setKey("entry");
		entry.setTableName("t_j13_save_e");
		entry.setParentId(id);
		// The JSON sub-entry gets no table name of its own and is attached to the entry only
		// through parentId.
		JsonSubEntryEntity sub = new JsonSubEntryEntity();
		sub.setId(id + "s");
		sub.setKey("j13sub");
		sub.setParentId(entry.getId());
		meta.getItems().addAll(Arrays.asList(entry, sub));
		MetadataWriter writer = new MetadataWriter(DaoFixtures.MODEL);
		// Saving both stores the metadata and builds the tables on the entity's route, which the
		// column check right after it relies on.
		writer.save(meta);
		// a JSON sub-entry keeps its rows in one column of its parent entry's table
		assertColumns(meta.getDBRouteKey(), "t_j13_save_e", "FJ13SUB");

		// a second save adds a language text to the head (its _L table has a column added) and to
		// the entry (its _L table is created)
		meta.getItems().add(lang(id + "r", id, "remark", "fremark"));
		meta.getItems().add(lang(id + "m", entry.getId(), "memo", "fmemo"));
		writer.save(meta);
		// Only the entry's language table is checked, for the newly added memo column.
		assertColumns(meta.getDBRouteKey(), "t_j13_save_e_L", "FMEMO");
		MainEntityType type = EntityMetadataCache.getDataEntityType("j13_save");
		DynamicObject row = (DynamicObject) type.createInstance();
		LocaleString remark = new LocaleString("zh_CN", "备注");
		remark.setItem("en_US", "remark");
		row.set("textfield", "j13");
		row.set("remark", remark);
		// The row is written with both a zh_CN and an en_US remark, and both locales must come
		// back from the read.
		BusinessDataWriter.save(type, new Object[] { row });
		LocaleString read = (LocaleString) ((DynamicObject) BusinessDataReader.read(row.getPkValue(), type, false))
				.get("remark");
		assertEquals("备注", read.getItem("zh_CN"));
		assertEquals("remark", read.getItem("en_US"));
	}

	/**
	 * Like text, but builds a multi-language text field and sets no name.
	 */
	private static MuliLangTextField lang(String id, String parentId, String key, String fieldName) {
		MuliLangTextField text = new MuliLangTextField();
		text.setId(id);
		text.setKey(key);
		text.setFieldName(fieldName);
		text.setParentId(parentId);
		return text;
	}

	@Test
	public void basedataSideTablesAreMadeAndUpgraded() {
		String id = "J13AAAAAAAAAAB01";
		EntityMetadata meta = DaoFixtures.entity(id, "j13_bd");
		// Replaces the fixture's root item at index 0 with a basedata entity of the same id and
		// key, which is what the side-table creators below work on.
		BaseEntity base = new BaseEntity();
		base.setId(id);
		base.setKey("j13_bd");
		base.setTableName("t_j13_bd");
		meta.getItems().set(0, base);
		// The master id field on the head goes with the FMASTERID column of the use-registration
		// table and the IDX_T_J13_BD_MASTER index counted at the end.
		MasterIdField<?> master = new MasterIdField<>();
		master.setId(id + "m");
		master.setKey("masterid");
		master.setFieldName("fmasterid");
		master.setParentId(id);
		meta.getItems().add(master);
		meta.setInheritPath("6138b0d200000eac");
		String route = meta.getDBRouteKey();
		List<SqlObject> sqls = new ArrayList<>();
		new AlterTableUtil().genCreateTableSql(meta, base, "", sqls, true, "");
		run(meta.getDBRouteKey(), sqls);
		// Creating the main table alone makes no bitmap table; T_J13_BD_BIT appears only after
		// CreateBDBitMapTable runs.
		assertNull(AlterTableUtil.getTableSchema(route, "T_J13_BD_BIT", false));

		new CreateBDBitMapTable().create(meta);
		new CreateBDUseRegTable().create(meta);
		// After both creators run, the main table carries the extra source, bit index and
		// create-org columns, and the _BIT and USEREG tables exist.
		assertColumns(route, "T_J13_BD", "FSOURCEDATAID", "FBITINDEX", "FSOURCEBITINDEX", "FSRCCREATEORGID", "FCREATEORGID");
		assertColumns(route, "T_J13_BD_BIT", "FORGID", "FDATA");
		assertColumns(route, "T_J13_BDUSEREG", "FUSEORGID", "FDATAID", "FCREATEORGID", "FASSIGNORGID", "FMASTERID");

		// an older table misses a column: the second run finds the tables and the other columns
		// there and adds only the missing one
		DB.execute(DBRoute.of(route), "ALTER TABLE T_J13_BD DROP COLUMN FSRCCREATEORGID", null);
		// One column is dropped from each table to imitate an older schema before the creators run
		// a second time.
		DB.execute(DBRoute.of(route), "ALTER TABLE T_J13_BDUSEREG DROP COLUMN FASSIGNORGID", null);
		new CreateBDBitMapTable().create(meta);
		new CreateBDUseRegTable().create(meta);
		assertColumns(route, "T_J13_BD", "FSRCCREATEORGID");
		assertColumns(route, "T_J13_BDUSEREG", "FASSIGNORGID");
		// Each index must appear exactly once in KSQL_INDEXES, so the rerun neither lost nor
		// duplicated it.
		for (String index : new String[] { "IDX_T_J13_BDUSEREG_D", "IDX_T_J13_BD_CREATEORG", "IDX_T_J13_BD_MASTER" }) {
			assertEquals(index, Integer.valueOf(1), DB.query(DBRoute.of(route),
					"SELECT COUNT(1) FROM KSQL_INDEXES WHERE KSQL_INDNAME = ?", new Object[] { index },
					rs -> rs.next() ? rs.getInt(1) : 0));
		}
	}
}
