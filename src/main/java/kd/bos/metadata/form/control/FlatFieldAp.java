/*
 * Builds both the client description and the runtime editor for a field laid out flat as a tile.
 * createControl hands itself, its field and its key to createEntryFlatControl. That method starts
 * from the parent's map and sets dataIndex from the field key, or from a related entry field
 * looked up in formMetadata. It then attaches the field's editor and finally forces id and type.
 * createRuntimeControl marks the FieldEdit as flat whether or not a field is bound.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class FlatFieldAp extends FieldAp {

	/**
	 * Custom property whose value is the id of another control, resolved through
	 * formMetadata.getItem to pick the dataIndex.
	 */
	private final static String RELATE_ENTRY_FIELDID = "relateEntryFieldId";

	@Override
	public FieldEdit createRuntimeControl() {

		// With no field bound, the parent's creation is skipped and a bare flat FieldEdit is
		// returned.
		if (getField() == null) {

			FieldEdit fieldEdit = new FieldEdit();
			fieldEdit.setFlatField(true);
			return fieldEdit;
		}

		FieldEdit fieldEdit = super.createRuntimeControl();
		fieldEdit.setFlatField(true);
		return fieldEdit;
	}

	private Map<String, Object> createEntryFlatControl(ControlAp<?> fieldAp, Field<?> field, String key) {

		Map<String, Object> col = super.createControl();

		// 为了匹配单据体平面显示字段,需要设置dataIndex为【字段Key】
		if (null != field) {
			// This is the default, lowercased, and it is overwritten below, unchanged in case,
			// only when the related control exists and has a non-blank key.
			col.put("dataIndex", field.getKey().toLowerCase());

			if (fieldAp != null) {
				if (!StringUtils.isBlank(fieldAp.getId())) {
					String relateFieldId = (String) fieldAp.getCustomProperties().get(RELATE_ENTRY_FIELDID);
					if (formMetadata != null && StringUtils.isNotBlank(relateFieldId)) {
						ControlAp<?> entryFieldAp = formMetadata.getItem(relateFieldId);
						if (entryFieldAp != null && StringUtils.isNotBlank(entryFieldAp.getKey())) {
							col.put("dataIndex", entryFieldAp.getKey());
						}
					}
				}
			}

		}

		// 【字段实现】
		if (null != field) {
			Map<String, Object> ctl = field.createEditor();
			// Only radio and checkbox group editors receive flst and fllt, and each is sent only
			// when nonzero.
			if ("radiooptgroup".equals(ctl.get("type")) || "checkboxgroup".equals(ctl.get("type"))) {

				if (getComboFlatStyle() != 0) {
					ctl.put("flst", getComboFlatStyle());
				}

				if (getComboFlatLayout() != 0) {
					ctl.put("fllt", getComboFlatLayout());
				}
			}

			col.put("editor", ctl);
			col.remove("item");
		}
		// Both are set last, so they replace any id or type the parent's map carried.
		col.put("id", key);
		col.put("type", "tilefield");

		return col;
	}

	@Override
	public Map<String, Object> createControl() {
		return createEntryFlatControl(this, getField(), getKey());
	}

	// 【字段实现】
	@Override
	protected Map<String, Object> createEditor() {
		return super.createEditor();
	}

}
