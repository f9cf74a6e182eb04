/*
 * Builds a matching entity and form metadata pair for DAO tests. entity creates the bill entity
 * root plus a text field and a decimal field; their ids are the given id with t or d appended, and
 * their parent is the root. form creates a root form control and one field control per field
 * pointing at those ids, then binds the entity. Both share the id and MODEL, the model type the
 * tests pass to MetadataWriter.
 */
package kd.bos.metadata.dao;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;

/**
 * A small bill: its entity (a text and a decimal field on the head) and its form (one field
 * control each), sharing one id as an entity form does.
 */
public final class DaoFixtures {

	public static final String MODEL = "BillFormModel";

	private DaoFixtures() {
	}

	public static EntityMetadata entity(String id, String number) {
		EntityMetadata meta = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId(id);
		bill.setKey(number);
		bill.setName(new LocaleString("zh_CN", number + " bill"));
		// Example: number j7_bill gives table t_j7_bill, which tests later expect as the runtime
		// alias.
		bill.setTableName("t_" + number);
		meta.getItems().add(bill);
		TextField text = new TextField();
		text.setId(id + "t");
		text.setKey("textfield");
		text.setName(new LocaleString("zh_CN", "text"));
		text.setFieldName("ftext");
		text.setParentId(id);
		meta.getItems().add(text);
		DecimalField decimal = new DecimalField();
		decimal.setId(id + "d");
		decimal.setKey("amount");
		decimal.setName(new LocaleString("zh_CN", "amount"));
		decimal.setFieldName("famount");
		decimal.setParentId(id);
		meta.getItems().add(decimal);
		meta.setId(id);
		meta.setModelType(MODEL);
		return meta;
	}

	public static FormMetadata form(String id, String number, EntityMetadata entity) {
		FormMetadata meta = new FormMetadata();
		BillFormAp root = new BillFormAp();
		root.setId(id);
		root.setKey(number);
		root.setName(new LocaleString("zh_CN", number + " form"));
		meta.getItems().add(root);
		meta.getItems().add(fieldAp(id, id + "t", "textfield"));
		meta.getItems().add(fieldAp(id, id + "d", "amount"));
		meta.setId(id);
		meta.setEntityId(entity.getId());
		meta.setModelType(MODEL);
		meta.bindEntityMetadata(entity);
		return meta;
	}

	private static FieldAp fieldAp(String parentId, String fieldId, String key) {
		FieldAp ap = new FieldAp();
		// A control id appends ap to the field id, as in J7AAAAAAAAAAAA01tap.
		ap.setId(fieldId + "ap");
		ap.setKey(key);
		ap.setName(new LocaleString("zh_CN", key));
		ap.setFieldId(fieldId);
		ap.setParentId(parentId);
		return ap;
	}
}
