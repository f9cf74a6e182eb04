/*
 * Exercises the metadata DAO plug-ins used for apps. MetadataServicePlugInProxy.create maps a
 * model-type string to a plug-in. The app plug-in's saveRuntimeMeta writes app and menu runtime
 * rows, with their language rows, from an AppMetadata that AppWriter has saved first. fillMetaTerm
 * copies term rows into the app element's texts. Results are read back on DBRoute.meta through
 * count and direct queries.
 */
package kd.bos.metadata.devportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.dao.FormmetaDaoPlugin;
import kd.bos.metadata.dao.IMetadataDaoPlugIn;
import kd.bos.metadata.dao.MetadataServicePlugInProxy;
import kd.bos.metadata.dao.ReportmetaDaoPlugin;

/**
 * The proxy's plug-in of each model type; the app plug-in builds the app and menu runtime
 * rows per enabled language, replaces them on a second build, and fills an app's terms.
 */
public class AppMetaDaoPluginTest {

	/**
	 * Reads the first column of the first row; COUNT always returns one row, so the result of next
	 * is not checked.
	 */
	private static int count(String sql, Object... params) {
		return DB.query(DBRoute.meta, sql, params, (ResultSet rs) -> {
			rs.next();
			return rs.getInt(1);
		});
	}

	/**
	 * A visible menu whose name is set in zh_CN only and whose description is empty, so it yields
	 * a single language row.
	 */
	private static AppMenuElement menu(String id, String number, short seq, String zhName) {
		AppMenuElement menu = new AppMenuElement();
		menu.setId(id);
		menu.setNumber(number);
		menu.setSeq(seq);
		menu.setVisible("true");
		menu.setName(new LocaleString("zh_CN", zhName));
		menu.setDescription(new LocaleString());
		return menu;
	}

	/**
	 * The app name has zh_CN and en_US values, which is why two app language rows are expected.
	 * The cloud id must match the T_META_BIZCLOUD row that the runtime test inserts.
	 */
	private static AppMetadata app(String id, String number) {
		AppMetadata app = new AppMetadata();
		app.setId(id);
		app.setNumber(number);
		app.setBizCloudID("j15cloud");
		LocaleString name = new LocaleString("zh_CN", "财务应用");
		name.setItem("en_US", "Finance");
		app.getAppElement().setName(name);
		app.getAppElement().setDescription(new LocaleString());
		app.getAppElement().setSeq((short) 3);
		app.getAppElement().setVisible("true");
		app.getAppElement().setDeployStatus("2");
		app.getAppMenus().add(menu(id + "m1", "j15_menu1", (short) 1, "凭证"));
		app.getAppMenus().add(menu(id + "m2", "j15_menu2", (short) 2, "账簿"));
		return app;
	}

	@Test
	public void proxyGivesEachModelTypeItsPlugIn() {
		assertTrue(MetadataServicePlugInProxy.create("AppModel") instanceof AppMetaDaoPlugin);
		assertTrue(MetadataServicePlugInProxy.create("ReportFormModel") instanceof ReportmetaDaoPlugin);
		assertTrue(MetadataServicePlugInProxy.create("BillFormModel") instanceof FormmetaDaoPlugin);
	}

	@Test
	public void savesAndReplacesAppAndMenuRuntimeRows() {
		// The cloud row is inserted so that the app's cloud id resolves to the number j15_cloud in
		// FCLOUDNUM.
		DB.execute(DBRoute.meta, "INSERT INTO T_META_BIZCLOUD (FID, FNUMBER) VALUES (?, ?)", new Object[] { "j15cloud", "j15_cloud" });
		AppMetadata app = app("J15APP00000001", "j15_app");
		// The app is saved through AppWriter before its runtime rows are built.
		new AppWriter().save(app);
		IMetadataDaoPlugIn plugIn = MetadataServicePlugInProxy.create("AppModel");

		plugIn.saveRuntimeMeta(new AppMetadata[] { app });
		// FAPPID holds the app number, not its id.
		assertEquals(1, count("select count(1) from T_META_APPRUNTIME where FAPPID = ?", "j15_app"));
		assertEquals("j15_cloud", DB.query(DBRoute.meta, "select FCLOUDNUM from T_META_APPRUNTIME where FID = ?",
				new Object[] { app.getId() }, rs -> rs.next() ? rs.getString(1) : null));
		// one language row for each enabled language with a name: zh_CN and en_US
		assertEquals(2, count("select count(1) from T_META_APPRUNTIME_L where FAPPID = ?", "j15_app"));
		assertEquals(2, count("select count(1) from T_META_MENURUNTIME where FAPPID = ?", "j15_app"));
		// One language row per menu, because each menu name has a zh_CN value only.
		assertEquals(2, count("select count(1) from T_META_MENURUNTIME_L where FID in (?, ?)", app.getId() + "m1",
				app.getId() + "m2"));
		// A menu's FPARENTID holds the app id.
		assertEquals(app.getId(), DB.query(DBRoute.meta, "select FPARENTID from T_META_MENURUNTIME where FID = ?",
				new Object[] { app.getId() + "m1" }, rs -> rs.next() ? rs.getString(1) : null));

		// built again with one menu less: the rows are replaced, not added
		app.getAppMenus().remove(1);
		new AppWriter().save(app);
		plugIn.saveRuntimeMeta(new AppMetadata[] { app });
		assertEquals(1, count("select count(1) from T_META_APPRUNTIME where FAPPID = ?", "j15_app"));
		assertEquals(2, count("select count(1) from T_META_APPRUNTIME_L where FAPPID = ?", "j15_app"));
		assertEquals(1, count("select count(1) from T_META_MENURUNTIME where FAPPID = ?", "j15_app"));
		// Only m1's language row is left, so the rebuild removed m2's rows along with the menu.
		assertEquals(1, count("select count(1) from T_META_MENURUNTIME_L where FID in (?, ?)", app.getId() + "m1",
				app.getId() + "m2"));
	}

	@Test
	public void fillsAnAppsTerms() {
		// A term row for the app's Name in en_US, with FID and FITEMID both set to the app id.
		DB.execute(DBRoute.meta, "INSERT INTO T_META_TERM (FPKID, FID, FITEMID, FPROPNAME, FLOCALEID, FVALUE) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { "j15t1", "J15APP00000002", "J15APP00000002", "Name", "en_US", "Termed" });
		AppMetadata app = app("J15APP00000002", "j15_termed");
		List<String> ids = new ArrayList<>(Arrays.asList("J15APP00000002"));
		new AppMetaDaoPlugin().fillMetaTerm(app, OrmUtils.getDataEntityType(DesignAppMeta.class), true, ids);
		// The term value replaces the en_US name Finance that app set.
		assertEquals("Termed", app.getAppElement().getName().get("en_US"));
	}
}
