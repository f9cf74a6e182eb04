/*
 * Checks that EntityMetadata builds runtime entity types. A bill whose head fields and entry are
 * all attached by parentId becomes a MainEntityType; the test compares each built property's alias
 * and settings with what the metadata item was given. A field with an empty key is recorded as a
 * build error rather than thrown. A query entity yields a QueryEntityType whose select and sort
 * lists stay separate. The class setup writes entity design rows before any test runs, and the
 * helpers fill in the settings shared by every field and bill.
 */
package kd.bos.metadata.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.entity.mulentities.QuerySortField;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.AssistantField;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.exception.ErrorInfo;

/**
 * The runtime entity type a bill's entity metadata builds.
 */
public class EntityMetadataTest {

	/**
	 * Deleting both FIDs before inserting lets repeated runs against the same meta database start
	 * from exactly these two rows instead of adding duplicates.
	 */
	@BeforeClass
	public static void registerCustomerEntity() {
		// the basedata fields resolve their entity ids to numbers through the entity design table
		DB.execute(DBRoute.meta, "delete from T_META_ENTITYDESIGN where FID in (?, ?)", new Object[] { "j3cust", "b649c83f00000aac" });
		// Maps the customer field's base entity id "j3cust" to the number "bd_customer", which the
		// built BasedataProp is expected to report as its base entity id.
		DB.execute(DBRoute.meta, "insert into T_META_ENTITYDESIGN (FID, FNUMBER) values (?, ?)", new Object[] { "j3cust", "bd_customer" });
		DB.execute(DBRoute.meta, "insert into T_META_ENTITYDESIGN (FID, FNUMBER) values (?, ?)", new Object[] { "b649c83f00000aac", "j3_assistant" });
	}

	/**
	 * Sets id, parent, key, column name and a display name equal to the key, then returns the same
	 * object typed as its own subclass so the caller can keep calling type-specific setters.
	 */
	private static <T extends Field<?>> T field(T field, String id, String parentId, String key, String fieldName) {
		field.setId(id);
		field.setParentId(parentId);
		field.setKey(key);
		field.setFieldName(fieldName);
		field.setName(new LocaleString(key));
		return field;
	}

	/**
	 * Builds metadata holding one BillEntity on the "scm" route with primary key column FID; the
	 * metadata id equals the bill id so that fields can use it as their parentId.
	 */
	private static EntityMetadata bill(String id, String key, String table) {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId(id);
		bill.setKey(key);
		bill.setName(new LocaleString(key));
		bill.setTableName(table);
		bill.setPkFieldName("FID");
		bill.setdbRoute("scm");
		meta.getItems().add(bill);
		meta.setId(id);
		return meta;
	}

	@Test
	public void billBuildsItsMainEntityType() {
		EntityMetadata meta = bill("j3bill", "j3_order", "t_j3_order");
		TextField text = field(new TextField(), "f1", "j3bill", "billname", "fbillname");
		text.setMaxLength(80);
		text.setMustInput(true);
		DecimalField rate = field(new DecimalField(), "f2", "j3bill", "rate", "frate");
		// Only the scale changes from the default of 10; the built DecimalProp is expected to
		// carry 4.
		rate.setScale(4);
		DateField date = field(new DateField(), "f3", "j3bill", "bizdate", "fbizdate");
		ComboField combo = field(new ComboField(), "f4", "j3bill", "status", "fstatus");
		ComboItem a = new ComboItem();
		a.setValue("A");
		a.setCaption(new LocaleString("open"));
		ComboItem b = new ComboItem();
		b.setValue("B");
		b.setCaption(new LocaleString("closed"));
		combo.getItems().addAll(Arrays.asList(a, b));
		CheckBoxField check = field(new CheckBoxField(), "f5", "j3bill", "urgent", "furgent");
		check.setDefValue(true);
		BasedataField customer = field(new BasedataField(), "f6", "j3bill", "customer", "fcustomerid");
		customer.setBaseEntityId("j3cust");
		AssistantField grade = field(new AssistantField(), "f9", "j3bill", "grade", "fgradeid");
		grade.setAsstTypeId("1001");

		EntryEntity entry = new EntryEntity();
		entry.setId("e1");
		entry.setParentId("j3bill");
		entry.setKey("lines");
		entry.setName(new LocaleString("lines"));
		entry.setTableName("t_j3_orderentry");
		QtyField qty = field(new QtyField(), "f7", "e1", "qty", "fqty");
		AmountField amount = field(new AmountField(), "f8", "e1", "amount", "famount");
		// With this setting the built amount property is expected at precision 19 and scale 4, as
		// asserted below.
		amount.setAmountPrecisionType(1);
		// Fields f7 and f8 attach to the entry through parentId "e1"; the others attach to the
		// bill "j3bill".
		meta.getItems().addAll(Arrays.asList(text, rate, date, combo, check, customer, grade, entry, qty, amount));

		// One call on the root entity builds the whole tree, including the entry as an EntryProp
		// whose item type is an EntryType.
		MainEntityType dt = meta.getRootEntity().buildDataEntityType();

		assertEquals("j3_order", dt.getName());
		assertEquals("t_j3_order", dt.getAlias());
		assertEquals("scm", dt.getDBRouteKey());
		// The alias is expected as "FId"; its case differs from the "FID" given to setPkFieldName.
		assertEquals("FId", dt.getPrimaryKey().getAlias());

		TextProp textProp = (TextProp) dt.getProperties().get("billname");
		assertEquals("fbillname", textProp.getAlias());
		assertEquals(80, textProp.getMaxLenth());
		assertTrue(textProp.isMustInput());
		DecimalProp rateProp = (DecimalProp) dt.getProperties().get("rate");
		assertEquals("frate", rateProp.getAlias());
		assertEquals(4, rateProp.getScale());
		assertTrue(dt.getProperties().get("bizdate") instanceof DateProp);
		ComboProp comboProp = (ComboProp) dt.getProperties().get("status");
		assertEquals(2, comboProp.getComboItems().size());
		assertEquals("B", comboProp.getComboItems().get(1).getValue());
		BooleanProp checkProp = (BooleanProp) dt.getProperties().get("urgent");
		assertEquals("furgent", checkProp.getAlias());
		BasedataProp customerProp = (BasedataProp) dt.getProperties().get("customer");
		assertEquals("fcustomerid", customerProp.getAlias());
		assertEquals("bd_customer", customerProp.getBaseEntityId());
		// The assistant field is expected to be stored in a column, not ignored by the database
		// layer.
		assertFalse(dt.getProperties().get("grade").isDbIgnore());

		EntryProp entryProp = (EntryProp) dt.getProperties().get("lines");
		EntryType et = (EntryType) entryProp.getItemType();
		assertEquals("t_j3_orderentry", et.getAlias());
		// The entry never sets a route, yet it is expected to carry the bill's "scm".
		assertEquals("scm", et.getDBRouteKey());
		assertEquals("fqty", et.getProperties().get("qty").getAlias());
		DecimalProp amountProp = (DecimalProp) et.getProperties().get("amount");
		assertEquals("famount", amountProp.getAlias());
		assertEquals(4, amountProp.getScale());
		assertEquals(19, amountProp.getPrecision());
		// Every field here has a key, so the build is expected to record no errors.
		assertTrue(meta.getBuildErrors().isEmpty());
	}

	@Test
	public void emptyKeyIsABuildError() {
		EntityMetadata meta = bill("j3bill2", "j3_invoice", "t_j3_invoice");
		IntegerField count = field(new IntegerField(), "g1", "j3bill2", "copies", "fcopies");
		// An empty key is the only fault in this metadata.
		TextField noKey = field(new TextField(), "g2", "j3bill2", "", "fnokey");
		meta.getItems().addAll(Arrays.asList(count, noKey));

		// The build returns normally; the problem shows up only in getBuildErrors.
		meta.getRootEntity().buildDataEntityType();

		assertFalse(meta.getBuildErrors().isEmpty());
		ErrorInfo error = meta.getBuildErrors().get(0);
		// The first error names the field with the empty key, not the valid integer field g1.
		assertEquals("g2", error.getItemId());
		assertEquals(2, error.getLevel());
	}

	@Test
	public void queryEntityKeepsItsSortFieldsApartFromItsSelectFields() {
		// The query entity is the only item, so getRootEntity returns it and the build yields a
		// QueryEntityType.
		QueryEntity query = new QueryEntity();
		query.setId("j3query");
		query.setKey("j3_orderquery");
		query.setName(new LocaleString("j3_orderquery"));
		query.setEntityName("j3_order");
		QuerySelectField name = new QuerySelectField();
		name.setAlias("billname");
		query.getSelectFields().add(name);
		QuerySortField date = new QuerySortField();
		date.setAlias("bizdate");
		query.getQuerySortFields().add(date);
		EntityMetadata meta = new EntityMetadata();
		meta.getItems().add(query);

		QueryEntityType dt = (QueryEntityType) meta.getRootEntity().buildDataEntityType();

		// List equality compares element by element, so the sort field must not appear among the
		// select fields, nor the reverse.
		assertEquals(Arrays.asList(name), dt.getSelectFields());
		assertEquals(Arrays.asList(date), dt.getSortFields());
	}
}
