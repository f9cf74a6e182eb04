package kd.bos.metadata.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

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
 * J14: deploy packages, built with the package classes and written by DcxmlSerializer, land in
 * the metadata tables; a package whose save fails leaves the rows as they were.
 */
public class MetaDeployTest {

	@Test
	public void deploysPackagesAndRollsBackAFailedOne() {
		MetaDeploy deploy = new MetaDeploy(new DeployParameter());

		// a form and its entity with their language rows
		DeployMetadata pack = pack(new DeployMetadata(), "j14f",
				design(new DesignFormMeta(), "j14f", "j14_form", "<FormMetadata><Id>j14f</Id></FormMetadata>"),
				lang(new DesignFormMetaL(), "j14f", "zh_CN", "表单"),
				design(new DesignEntityMeta(), "j14f", "j14_form", "<EntityMetadata><Id>j14f</Id></EntityMetadata>"),
				lang(new DesignEntityMetaL(), "j14f", "zh_CN", "实体"));
		assertEquals("j14f", deploy.deployMetadata(xml(pack)));
		assertEquals("j14_form", value("SELECT FNUMBER FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		assertEquals("j14_form", value("SELECT FNUMBER FROM T_META_ENTITYDESIGN WHERE FID = ?", "j14f"));
		// the data travels as nested XML and comes back as a document of its own
		assertTrue(value("SELECT FDATA FROM T_META_FORMDESIGN WHERE FID = ?", "j14f")
				.endsWith("<FormMetadata><Id>j14f</Id></FormMetadata>"));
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
		assertEquals(1, count("SELECT COUNT(*) FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));
		assertEquals("表单2", value("SELECT FNAME FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));
		assertEquals("j14unit", value("SELECT FBIZUNITID FROM T_META_BIZUNITRELFORM WHERE FFORMID = ?", "j14f"));

		// a package whose save fails (a number too long for its column) changes nothing
		DesignFormMeta broken = (DesignFormMeta) pack.getDesignMetas().get(0);
		broken.setNumber(String.join("", Collections.nCopies(20, "toolongnumber")));
		try {
			deploy.deployMetadata(xml(pack));
			fail("the save was expected to fail");
		} catch (RuntimeException expected) {
			// rolled back
		}
		assertEquals("j14_form2", value("SELECT FNUMBER FROM T_META_FORMDESIGN WHERE FID = ?", "j14f"));
		assertEquals("表单2", value("SELECT FNAME FROM T_META_FORMDESIGN_L WHERE FID = ?", "j14f"));

		// an app package and a cloud package
		DeployAppMetadata app = (DeployAppMetadata) pack(new DeployAppMetadata(), "j14a",
				design(new DesignAppMeta(), "j14a", "j14_app", "<AppMetadata><Number>j14_app</Number></AppMetadata>"),
				lang(new DesignAppMetaL(), "j14a", "zh_CN", "应用"));
		assertEquals(Collections.singletonList("j14a"), deploy.deployAppMetadata(xml(app)));
		assertEquals("0", value("SELECT FINDUSTRYID FROM T_META_BIZAPP WHERE FID = ?", "j14a"));
		assertEquals("应用", value("SELECT FNAME FROM T_META_BIZAPP_L WHERE FID = ?", "j14a"));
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
		String relId = value("SELECT FID FROM T_META_BIZUNITRELFORM WHERE FFORMID = ?", "j14f");
		new MetaDeploy(group).deploySuperMetas("T_META_BIZUNITRELFORM", new Object[] { relId });
		new MetaDeploy(group).deploySuperMetas("T_META_BIZUNITRELFORM", new Object[] { relId });
		assertEquals(1, count("SELECT COUNT(*) FROM T_META_BIZUNITRELFORM_j14g WHERE FFORMID = ?", "j14f"));
		assertNull(value("SELECT FID FROM T_META_BIZUNITRELFORM_j14g WHERE FFORMID = ?", "none"));
	}

	private static DeployMetadata pack(DeployMetadata pack, String id, AbstractDesignMeta... metas) {
		pack.setId(id);
		for (AbstractDesignMeta meta : metas) {
			pack.getDesignMetas().add(meta);
		}
		return pack;
	}

	private static <T extends DesignMeta> T design(T meta, String id, String number, String data) {
		meta.setId(id);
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

	private static String xml(DeployMetadata pack) {
		return new DcxmlSerializer(DeployMetadata.getDCBinder()).serializeToString(pack, null);
	}

	private static String value(String sql, String id) {
		return DB.query(DBRoute.meta, sql, new Object[] { id }, rs -> rs.next() ? rs.getString(1) : null);
	}

	private static int count(String sql, String id) {
		return DB.query(DBRoute.meta, sql, new Object[] { id }, rs -> rs.next() ? rs.getInt(1) : 0);
	}
}
