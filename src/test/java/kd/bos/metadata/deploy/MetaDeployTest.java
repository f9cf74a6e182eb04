/*
 * Exercises MetaDeploy, which takes a deploy package serialized to a DCXML string and writes the
 * rows that package carries. Packages are built in memory with the pack, design and lang helpers,
 * serialized through xml or through a DcxmlSerializer with the matching binder, and passed to a
 * deploy method. Results are then read with the single-value value and count queries, on
 * DBRoute.meta unless a data route is given. One test covers form and entity design metas,
 * redeploying, a failing deploy, and app, cloud, dynamic plug-in and app-group copies. The other
 * covers scripts and data cards.
 */
package kd.bos.metadata.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormMetadata;

import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.DesignMeta;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.devportal.DesignAppMeta;
import kd.bos.metadata.devportal.DesignAppMetaL;
import kd.bos.metadata.devportal.DesignCloudMeta;
import kd.bos.metadata.dynplugin.DynamicPluginDesignMeta;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.DesignEntityMetaL;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.DesignFormMetaL;

/**
 * Deploy packages, built with the package classes and written by DcxmlSerializer, land in
 * the metadata tables (and the deployed form reads back); a package whose save fails leaves the
 * rows as they were. Script, card and schema packages write rows of their entities.
 */
public class MetaDeployTest {

	@Test
	public void deploysPackagesAndRollsBackAFailedOne() {
		// One MetaDeploy with default parameters serves every deploy in this test except the
		// app-group copy, which needs its own parameter.
		MetaDeploy deploy = new MetaDeploy(new DeployParameter());

		// a form and its entity with their language rows; the form then reads back from its rows
		EntityMetadata entity = entity("j14f", "j14_form", "t_j14_form");
		// The form's root has the same id and key as the entity, and setEntityId below links the
		// two by that shared id.
		FormMetadata form = new FormMetadata();
		BillFormAp root = new BillFormAp();
		root.setId("j14f");
		root.setKey("j14_form");
		root.setName(new LocaleString("zh_CN", "j14 form"));
		form.getItems().add(root);
		form.setId("j14f");
		form.setEntityId("j14f");
		// The package holds four design metas in a fixed order: form, form language, entity,
		// entity language. The redeploy below reaches the first two by index 0 and 1, so that
		// order must be kept.
		DeployMetadata pack = pack(new DeployMetadata(), "j14f",
				design(new DesignFormMeta(), "j14f", "j14_form", MODEL_SERIALIZER.buildDiffXml(form, null)),
				lang(new DesignFormMetaL(), "j14f", "zh_CN", "表单"),
				design(new DesignEntityMeta(), "j14f", "j14_form", MODEL_SERIALIZER.buildDiffXml(entity, null)),
				lang(new DesignEntityMetaL(), "j14f", "zh_CN", "实体"));
		// deployMetadata returns the package id.
		assertEquals("j14f", deploy.deployMetadata(xml(pack)));
		assertEquals("j14_form", value("SELECT FNUMBER FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		assertEquals("j14_form", value("SELECT FNUMBER FROM T_META_ENTITYDESIGN WHERE FID = ?", "j14f"));
		// The form is read back through MetadataReader by id and the DesignFormMeta type, so its
		// key and name come from the deployed data XML.
		FormMetadata read = (FormMetadata) new MetadataReader().readMeta("j14f",
				OrmUtils.getDataEntityType(DesignFormMeta.class));
		assertEquals("j14_form", read.getKey());
		assertEquals("j14 form", read.getName().getItem("zh_CN"));
		assertEquals("表单", value("SELECT FNAME FROM T_META_FORMDESIGN_L WHERE FID = ? AND FLOCALEID = 'zh_CN'", "j14f"));
		assertEquals("实体", value("SELECT FNAME FROM T_META_ENTITYDESIGN_L WHERE FID = ? AND FLOCALEID = 'zh_CN'", "j14f"));

		// the same package again replaces the rows; with a unit and an app it links the form
		((DesignFormMeta) pack.getDesignMetas().get(0)).setNumber("j14_form2");
		((DesignMetaL) pack.getDesignMetas().get(1)).setName("表单2");
		pack.setBizunitId("j14unit");
		pack.setBizappId("j14app");
		deploy.deployMetadata(xml(pack));
		assertEquals("j14_form2", value("SELECT FNUMBER FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		assertEquals("j14app", value("SELECT FBIZAPPID FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		// Exactly one language row remains, so the redeploy replaced the old row instead of adding
		// another.
		assertEquals(1, count("SELECT COUNT(*) FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));
		assertEquals("表单2", value("SELECT FNAME FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));
		assertEquals("j14unit", value("SELECT FBIZUNITID FROM T_META_BIZUNITRELFORM WHERE FFORMID = ?", "j14f"));

		// a package whose save fails (a number too long for its column) changes nothing
		DesignFormMeta broken = (DesignFormMeta) pack.getDesignMetas().get(0);
		// The number is 20 copies of a 13-character word, which makes 260 characters, long enough
		// to fail the save.
		broken.setNumber(String.join("", Collections.nCopies(20, "toolongnumber")));
		try {
			// Any RuntimeException counts as the expected failure; reaching fail means the save
			// went through.
			deploy.deployMetadata(xml(pack));
			fail("the save was expected to fail");
		} catch (RuntimeException expected) {
			// rolled back
		}
		// The values are still the ones from the second deploy, so nothing from the failed package
		// was kept.
		assertEquals("j14_form2", value("SELECT FNUMBER FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		assertEquals("表单2", value("SELECT FNAME FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));

		// an app package and a cloud package
		DeployAppMetadata app = (DeployAppMetadata) pack(new DeployAppMetadata(), "j14a",
				design(new DesignAppMeta(), "j14a", "j14_app", "<AppMetadata><Number>j14_app</Number></AppMetadata>"),
				lang(new DesignAppMetaL(), "j14a", "zh_CN", "应用"));
		assertEquals(Collections.singletonList("j14a"), deploy.deployAppMetadata(xml(app)));
		// The app XML gives only a number, so FINDUSTRYID holds the string 0 that the deploy
		// writes by itself.
		assertEquals("0", value("SELECT FINDUSTRYID FROM T_META_BIZAPP WHERE FID = ?", "j14a"));
		assertEquals("应用", value("SELECT FNAME FROM T_META_BIZAPP_L WHERE FID = ?", "j14a"));
		// The cloud package carries null data XML, and only its number is checked.
		deploy.deployCloud(xml(pack(new DeployMetadata(), "j14c", design(new DesignCloudMeta(), "j14c", "j14_cloud", null))));
		assertEquals("j14_cloud", value("SELECT FNUMBER FROM T_META_BIZCLOUD WHERE FID = ?", "j14c"));

		// a dynamic plug-in through its own design class
		DynamicPluginDesignMeta plugin = new DynamicPluginDesignMeta();
		plugin.setId("14014");
		plugin.setNumber("j14_plugin");
		plugin.setName("j14 plug-in");
		deploy.deployDynPlugin("j14.dynplug", xml(pack(new DeployMetadata(), "14014", plugin)));
		assertEquals("j14_plugin", value("SELECT FNUMBER FROM T_META_DYNPLUGIN WHERE FID = ?", "14014"));

		// copying rows into an app group's table
		DB.execute(DBRoute.meta, "CREATE TABLE IF NOT EXISTS T_META_BIZUNITRELFORM_j14g (FID VARCHAR(36) NOT NULL PRIMARY KEY,"
				+ " FBIZAPPID VARCHAR(36), FBIZUNITID VARCHAR(36), FFORMID VARCHAR(36))", null);
		DeployParameter group = new DeployParameter();
		group.setAppGroup("j14g");
		// The relation row copied here is the one the second form deploy created for unit j14unit.
		String relId = value("SELECT FID FROM T_META_BIZUNITRELFORM WHERE FFORMID = ?", "j14f");
		new MetaDeploy(group).deploySuperMetas("T_META_BIZUNITRELFORM", new Object[] { relId });
		// The copy runs twice with the same id, and the count of one shows that a repeat copy
		// replaces the row instead of duplicating it.
		new MetaDeploy(group).deploySuperMetas("T_META_BIZUNITRELFORM", new Object[] { relId });
		assertEquals(1, count("SELECT COUNT(*) FROM T_META_BIZUNITRELFORM_j14g WHERE FFORMID = ?", "j14f"));
	}

	@Test
	public void deploysScriptsAndCards() {
		MetaDeploy deploy = new MetaDeploy(new DeployParameter());

		// scripts are rows of the shipped script entity; their text travels as written
		DeployScript scripts = new DeployScript();
		// The script row is an instance of the type the script binder resolves for the name
		// KScript.
		DynamicObject script = (DynamicObject) new DeployScriptBinder().tryBindToType("KScript", null).createInstance();
		script.set("id", 14001L);
		script.set("number", "j14_script");
		// The text holds < and &&, characters that XML must escape, to show that they reach the
		// column unchanged.
		script.set("context", "if (a < b && c) { run(); }");
		scripts.getScripts().add(script);
		deploy.deployScript(new DcxmlSerializer(new DeployScriptBinder()).serializeToString(scripts, null));
		assertEquals("if (a < b && c) { run(); }", value("SELECT FCONTEXT FROM T_META_SCRIPT WHERE FID = ?", "14001"));

		// cards are rows of a saved entity that their elements name; a second deploy
		// replaces the row
		new MetadataWriter(MODEL).save(entity("j14rows", "j14_rows", "t_j14_rows"));
		MainEntityType rows = EntityMetadataCache.getDataEntityType("j14_rows");
		DeployCard cards = new DeployCard();
		cards.getCards().add(row(rows, 14002L, "card"));
		deploy.deployCard(new DcxmlSerializer(DeployCard.getDCBinder()).serializeToString(cards, null));
		cards.getCards().set(0, row(rows, 14002L, "card2"));
		// The card is deployed a second time with the same id 14002 and a new number, and the
		// checks below show that the row was replaced.
		deploy.deployCard(new DcxmlSerializer(DeployCard.getDCBinder()).serializeToString(cards, null));
		// Card rows live on the entity's own data route, not on DBRoute.meta.
		DBRoute data = DBRoute.of(rows.getDBRouteKey());
		assertEquals("card2", value(data, "SELECT FNUMBER FROM t_j14_rows WHERE FID = ?", "14002"));
		assertEquals(1, count(data, "SELECT COUNT(*) FROM t_j14_rows WHERE FID = ?", "14002"));
		// the language-text name is kept as one row per language in the entity's _L table
		assertEquals(2, count(data, "SELECT COUNT(*) FROM t_j14_rows_L WHERE FID = ?", "14002"));
		assertEquals("card2 名", value(data, "SELECT FNAME FROM t_j14_rows_L WHERE FID = ? AND FLOCALEID = 'zh_CN'", "14002"));
		assertEquals("card2 name", value(data, "SELECT FNAME FROM t_j14_rows_L WHERE FID = ? AND FLOCALEID = 'en_US'", "14002"));
		LocaleString name = (LocaleString) ((DynamicObject) BusinessDataReader.read(14002L, rows, false)).get("name");
		assertEquals("card2 名", name.getItem("zh_CN"));
		assertEquals("card2 name", name.getItem("en_US"));
	}

	/**
	 * Fills id, number and a two-language name derived from the number; for example, card2 gives
	 * "card2 名" in zh_CN and "card2 name" in en_US.
	 */
	private static DynamicObject row(MainEntityType type, long id, String number) {
		DynamicObject row = (DynamicObject) type.createInstance();
		row.set("id", id);
		row.set("number", number);
		LocaleString name = new LocaleString("zh_CN", number + " 名");
		name.setItem("en_US", number + " name");
		row.set("name", name);
		return row;
	}

	/**
	 * The model type set on every design meta and entity here, and the one the serializer and the
	 * writer are built with.
	 */
	private static final String MODEL = "BillFormModel";

	private static final MetadataSerializer MODEL_SERIALIZER = new MetadataSerializer(MODEL);

	/** A bill entity with a number and a language-text name on its head. */
	private static EntityMetadata entity(String id, String number, String table) {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId(id);
		bill.setKey(number);
		bill.setName(new LocaleString("zh_CN", number));
		bill.setTableName(table);
		bill.setPkFieldName("FID");
		meta.getItems().add(bill);
		TextField text = new TextField();
		// Field ids are the entity id plus the suffixes n and m, so they stay distinct for each
		// entity built.
		text.setId(id + "n");
		text.setKey("number");
		text.setFieldName("fnumber");
		text.setParentId(id);
		MuliLangTextField name = new MuliLangTextField();
		name.setId(id + "m");
		name.setKey("name");
		name.setFieldName("fname");
		name.setParentId(id);
		meta.getItems().addAll(Arrays.asList(text, name));
		meta.setId(id);
		meta.setModelType(MODEL);
		return meta;
	}

	/**
	 * Appends the metas in argument order and returns the same package, so subtype packages can be
	 * cast back after the call.
	 */
	private static DeployMetadata pack(DeployMetadata pack, String id, AbstractDesignMeta... metas) {
		pack.setId(id);
		for (AbstractDesignMeta meta : metas) {
			pack.getDesignMetas().add(meta);
		}
		return pack;
	}

	/**
	 * Fills the DesignMeta properties every package meta needs; data may be null, as it is for the
	 * cloud package.
	 */
	private static <T extends DesignMeta> T design(T meta, String id, String number, String data) {
		meta.setId(id);
		meta.setModelType(MODEL);
		meta.setNumber(number);
		meta.setDataXml(data);
		return meta;
	}

	private static <T extends DesignMetaL> T lang(T meta, String id, String localeId, String name) {
		meta.setId(id);
		meta.setLocaleId(localeId);
		meta.setName(name);
		return meta;
	}

	/**
	 * Serializes with the DeployMetadata binder, which is also used for the DeployAppMetadata
	 * package.
	 */
	private static String xml(DeployMetadata pack) {
		return new DcxmlSerializer(DeployMetadata.getDCBinder()).serializeToString(pack, null);
	}

	private static String value(String sql, String id) {
		return value(DBRoute.meta, sql, id);
	}

	/**
	 * Returns the first column of the first row as a string, or null when no row matches.
	 */
	private static String value(DBRoute route, String sql, String id) {
		return DB.query(route, sql, new Object[] { id }, rs -> rs.next() ? rs.getString(1) : null);
	}

	private static int count(String sql, String id) {
		return count(DBRoute.meta, sql, id);
	}

	/**
	 * Returns the first column of the first row as an int, or 0 when no row comes back.
	 */
	private static int count(DBRoute route, String sql, String id) {
		return DB.query(route, sql, new Object[] { id }, rs -> rs.next() ? rs.getInt(1) : 0);
	}
}
