/*
 * Seeds catalogue rows for validators, form rule actions and operation types, then reads them back
 * through their loaders and caches. Each loader caches its result, so a test resets the cache
 * after inserting and before loading. Rows whose enable flag is 0 must not appear in lookups or
 * lists, and per-locale names come from the matching _L tables.
 */
package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.entity.validation.ValidationType;
import kd.bos.metadata.entity.validation.ValidationTypeLoader;
import kd.bos.metadata.entity.validation.ValidationTypes;
import kd.bos.metadata.form.rule.FormRuleActionType;
import kd.bos.metadata.form.rule.FormRuleActionTypeCache;

/**
 * The catalogues of validators, form rule actions and operation types read from their tables;
 * a disabled row stays out.
 */
public class CataloguesTest {

	/**
	 * Every row goes through the meta route.
	 */
	private static void insert(String sql, Object... params) {
		DB.execute(DBRoute.meta, sql, params);
	}

	@Test
	public void validatorsComeFromTheirTableWithTheirTexts() {
		String sql = "insert into t_dm_validator (fid, fnumber, ferrorlevel, fformid, frunclass, frange, fenable) values (?, ?, ?, ?, ?, ?, ?)";
		insert(sql, "J12V1", "j12_check", "Error", "j12_form", "j12.CheckValidator", "all", "1");
		insert(sql, "J12V2", "j12_off", "Error", "j12_form", "j12.OffValidator", "all", "0");
		String lang = "insert into t_dm_validator_L (fpkid, fid, flocaleid, fname, fdesc) values (?, ?, ?, ?, ?)";
		insert(lang, "J12V1a", "J12V1", "zh_CN", "check", "checks it");
		insert(lang, "J12V1b", "J12V1", "en_US", "Check", "Checks it");
		insert(sql, "J12V3", "j12_app", "Error", "j12_form", "j12.AppValidator", "app", "1");
		insert(lang, "J12V3a", "J12V3", "zh_CN", "app", "checks an app");
		insert(lang, "J12V3b", "J12V3", "en_US", "App", "Checks an app");
		// Clears anything an earlier load cached, so the rows just inserted are the ones read.
		ValidationTypeLoader.resetCache();

		ValidationTypes types = ValidationTypeLoader.load();
		ValidationType type = types.find("j12_check");
		assertEquals("j12.CheckValidator", type.getRunClass());
		assertEquals("j12_form", type.getSettingFormId());
		// A range of all is expected to load as applied range 0.
		assertEquals(0, type.getAppliedRange());
		assertEquals("check", type.getName().getItem("zh_CN"));
		assertEquals("Checks it", type.getDesc().getItem("en_US"));
		assertNull(types.find("j12_off"));
		assertEquals("App", types.find("j12_app").getName().getItem("en_US"));
		// Loading for an app, an entity and an operation is expected to include the validator
		// whose range is all.
		assertEquals(type, ValidationTypeLoader.load("app", "j12_bill", "save").find("j12_check"));
	}

	@Test
	public void validatorOfOneEntityAppliesToThatEntityOnly() {
		// No row for j12_one is inserted here; the test expects it to be found once
		// bos.extpackages is j12, and only for entity j12_bill.
		System.setProperty("bos.extpackages", "j12");
		try {
			ValidationTypeLoader.resetCache();
			assertEquals("j12.OneValidator", ValidationTypeLoader.load("app", "j12_bill", "save").find("j12_one").getRunClass());
			assertNull(ValidationTypeLoader.load("app", "j12_other", "save").find("j12_one"));
		} finally {
			// The property and the cache are reset even when an assertion fails, so later tests
			// load without the extension packages.
			System.clearProperty("bos.extpackages");
			ValidationTypeLoader.resetCache();
		}
	}

	@Test
	public void ruleActionsComeFromTheirTableInTheCurrentLanguage() {
		String sql = "insert into t_dm_rule (fid, fnumber, fformid, fclass, ftype, fload, fformrule, flist, fenable) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		insert(sql, "J12R1", "j12_rule", "j12_ruleform", "j12.RuleAction", "rule", "1", "1", "1", "1");
		insert(sql, "J12R2", "j12_rule_off", "j12_ruleform", "j12.OffAction", "rule", "1", "1", "1", "0");
		String lang = "insert into t_dm_rule_L (fpkid, fid, flocaleid, fname, fdesc) values (?, ?, ?, ?, ?)";
		insert(lang, "J12R1a", "J12R1", "zh_CN", "<rule>", "sets a field");
		insert(lang, "J12R1b", "J12R1", "en_US", "Rule", "Sets a field");
		FormRuleActionTypeCache.clearCache();

		FormRuleActionType type = FormRuleActionTypeCache.geFormRuleActionType("j12_rule");
		// The stored name <rule> is expected back HTML-escaped.
		assertEquals("&lt;rule&gt;", type.getName());
		assertEquals("j12.RuleAction", type.getMetaClass());
		assertEquals("j12_ruleform", type.getFormid());
		// With fload, fformrule and flist all set to 1, the expected service type is 9.
		assertEquals(1 + 8, type.getServiceType());
		assertNull(FormRuleActionTypeCache.geFormRuleActionType("j12_rule_off"));
		List<FormRuleActionType> all = FormRuleActionTypeCache.getAllFormRuleActionTypes();
		assertTrue(all.contains(type));
		// The disabled rule is checked by id across the whole list.
		assertTrue(all.stream().noneMatch(t -> "j12_rule_off".equals(t.getId())));
	}

	@Test
	public void operationTypesComeFromTheFileAndTheTable() {
		insert("insert into T_BAS_Operation (FID, FKEY, FNAME, FOPERATIONTYPE, FTYPE, FMODELTYPE) values (?, ?, ?, ?, ?, ?)",
				1201L, "j12_op", "j12 op", "j12_optype", "1", "BillFormModel");

		List<Map<String, Object>> types = Operation.getOperationTypes();
		// The first operation type is expected to be save, ahead of the table's rows.
		assertEquals("save", types.get(0).get("OperationType"));
		// Table rows are keyed by their FOPERATIONTYPE value, and Id comes back as a Long.
		Map<String, Object> fromTable = Operation.getOperationTypesMap().get("j12_optype");
		assertEquals(1201L, fromTable.get("Id"));
		assertEquals("j12_op", fromTable.get("Key"));
		assertEquals("BillFormModel", fromTable.get("ModelType"));
	}
}
