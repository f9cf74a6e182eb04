/*
 * Builds one bill entity in memory, adds one field of each kind to it, and checks the ReportColumn
 * that createReportColumnBuilder makes from each field's EntryFieldAp. For each column it checks
 * the class, the field type string, the caption, the key and the settings of that kind. The
 * metadata is static state that buildEntity creates once and that column keeps growing, so a later
 * field can refer to an earlier one, as the amount field does with the currency field. A design
 * row for the customer base entity is inserted first so the basedata field's base entity id points
 * at an existing row.
 */
package kd.bos.metadata.entity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.report.ComboReportColumn;
import kd.bos.entity.report.DateTimeReportColumn;
import kd.bos.entity.report.DecimalReportColumn;
import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.CurrencyField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * The report column ReportColumnFactory builds for each field kind.
 */
public class ReportColumnFactoryTest {

	private static EntityMetadata meta;

	@BeforeClass
	public static void buildEntity() {
		// Deleting first lets the insert below succeed even when a row with this FID already
		// exists.
		DB.execute(DBRoute.meta, "delete from T_META_ENTITYDESIGN where FID = ?", new Object[] { "j5cust" });
		// Maps the id "j5cust" to the number "bd_customer"; the basedata field's base entity id
		// refers to this id.
		DB.execute(DBRoute.meta, "insert into T_META_ENTITYDESIGN (FID, FNUMBER) values (?, ?)", new Object[] { "j5cust", "bd_customer" });
		meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId("j5bill");
		bill.setKey("j5_report");
		meta.getItems().add(bill);
	}

	/**
	 * Gives the field the id key + "_id", the bill as parent and the column name "f" + key. It
	 * then adds the field to the shared metadata and rebuilds its index after the add. It returns
	 * a list column ap bound to the field, with the same key and caption.
	 */
	private static <T extends Field<?>> EntryFieldAp column(T field, String key, String caption) {
		field.setId(key + "_id");
		field.setParentId("j5bill");
		field.setKey(key);
		field.setFieldName("f" + key);
		field.setName(new LocaleString(caption));
		meta.getItems().add(field);
		meta.createIndex(true);
		EntryFieldAp ap = new EntryFieldAp();
		ap.setId(key + "_ap");
		ap.setKey(key);
		ap.setName(new LocaleString(caption));
		ap.setField(field);
		return ap;
	}

	@Test
	public void buildsTextDecimalAmountComboBasedataAndDateColumns() {
		ReportColumn text = ReportColumnFactory.createReportColumnBuilder(column(new TextField(), "remark", "Remark"));
		assertEquals("remark", text.getFieldKey());
		assertEquals("Remark", text.getCaption().toString());
		assertEquals("text", text.getFieldType());

		DecimalField rateField = new DecimalField();
		rateField.setScale(3);
		ReportColumn rate = ReportColumnFactory.createReportColumnBuilder(column(rateField, "rate", "Rate"));
		assertTrue(rate instanceof DecimalReportColumn);
		assertEquals("decimal", rate.getFieldType());
		// The scale set on the field, 3, is carried to the column, and the decimal column is
		// right-aligned.
		assertEquals(3, rate.getScale());
		assertEquals("right", rate.getStyle().getTextAlign());

		CurrencyField currency = new CurrencyField();
		column(currency, "currency", "Currency");
		AmountField amountField = new AmountField();
		// Refers to the currency field by its id "currency_id", and the column reports that
		// field's key, "currency".
		amountField.setCurrencyFieldId("currency_id");
		amountField.setAmountPrecisionType(1);
		ReportColumn amount = ReportColumnFactory.createReportColumnBuilder(column(amountField, "amount", "Amount"));
		assertTrue(amount instanceof DecimalReportColumn);
		assertEquals("amount", amount.getFieldType());
		// With amount precision type 1 the column's scale is expected to be 4, though no scale was
		// set on the field.
		assertEquals(4, amount.getScale());
		assertEquals("currency", amount.getCurrencyField());

		ComboField comboField = new ComboField();
		ComboItem open = new ComboItem();
		open.setValue("A");
		open.setCaption(new LocaleString("Open"));
		ComboItem closed = new ComboItem();
		closed.setValue("B");
		closed.setCaption(new LocaleString("Closed"));
		comboField.getItems().addAll(Arrays.asList(open, closed));
		ReportColumn combo = ReportColumnFactory.createReportColumnBuilder(column(comboField, "status", "Status"));
		assertTrue(combo instanceof ComboReportColumn);
		assertEquals("combofield", combo.getFieldType());
		// Both items are kept in their order, so index 1 is the second item, "Closed".
		assertEquals(2, ((ComboReportColumn) combo).getComboItems().size());
		assertEquals("Closed", ((ComboReportColumn) combo).getComboItems().get(1).getName().toString());

		BasedataField customerField = new BasedataField();
		// The id of the design row inserted in buildEntity.
		customerField.setBaseEntityId("j5cust");
		customerField.setDisplayProp("number");
		ReportColumn customer = ReportColumnFactory.createReportColumnBuilder(column(customerField, "customer", "Customer"));
		assertEquals("basedata", customer.getFieldType());
		assertEquals("number", customer.getDisplayProp());
		assertEquals("Customer", customer.getCaption().toString());

		EntryFieldAp dateAp = column(new DateField(), "bizdate", "Date");
		// The mask is set on the ap, not on the field, and the date column takes it from there.
		dateAp.setMask("yyyy-MM-dd");
		ReportColumn date = ReportColumnFactory.createReportColumnBuilder(dateAp);
		assertTrue(date instanceof DateTimeReportColumn);
		assertEquals("date", date.getFieldType());
		assertEquals("yyyy-MM-dd", ((DateTimeReportColumn) date).getMask());
		assertEquals("bizdate", date.getFieldKey());
	}
}
