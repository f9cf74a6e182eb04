/*
 * Describes a field that points at a bill and turns that description into the runtime RefBillProp,
 * the client editor map and the server RefBillEdit, through the protected setRefBillProp,
 * setClientRefBillEditor and setServerRefBillEditor. The referenced bill's design metadata is read
 * lazily into a transient cache tied to billEntityId. The field-tree nodes reuse
 * AbstractBasedataField.createRefTreeNodes.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.RefProp;
import kd.bos.form.field.RefBillEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.sdk.annotation.SdkPublic;

/**
 * Base of the bill reference fields: the referenced bill, the properties shown, searched and used
 * as number, the properties loaded with the value, and the filter.
 */
@SdkPublic
public abstract class AbstractRefBillField<T extends DynamicProperty> extends Field<T> implements IRefBillField {

	private static final long serialVersionUID = 2851904711236620937L;

	private String billEntityId;
	private String displayProp;
	private String numberProp;
	private String editSearchProp;
	private List<RefProp> refProps = new ArrayList<>();
	private FilterCondition filter;
	/**
	 * Transient, so it is empty again after deserialization and the next getRefBillEntityMeta
	 * reads it anew.
	 */
	private transient EntityMetadata refBillEntityMeta;

	@SimplePropertyAttribute
	public String getBillEntityId() {
		return billEntityId;
	}

	public void setBillEntityId(String billEntityId) {
		this.billEntityId = billEntityId;
		// Drops the cached metadata so the next read follows the new bill id rather than the old
		// one.
		this.refBillEntityMeta = null;
	}

	@SimplePropertyAttribute
	public String getDisplayProp() {
		return displayProp;
	}

	public void setDisplayProp(String displayProp) {
		this.displayProp = displayProp;
	}

	/**
	 * 编号属性（引用单据的单据编号）
	 */
	@SimplePropertyAttribute
	public String getNumberProp() {
		return numberProp;
	}

	public void setNumberProp(String numberProp) {
		this.numberProp = numberProp;
	}

	@SimplePropertyAttribute
	public String getEditSearchProp() {
		// displayProp has no default here, so with both values blank this returns null or blank.
		return StringUtils.isBlank(editSearchProp) ? getDisplayProp() : editSearchProp;
	}

	public void setEditSearchProp(String editSearchProp) {
		this.editSearchProp = editSearchProp;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = RefProp.class)
	public List<RefProp> getRefProps() {
		return refProps;
	}

	@ComplexPropertyAttribute
	public FilterCondition getFilter() {
		return filter;
	}

	public void setFilter(FilterCondition filter) {
		this.filter = filter;
	}

	/**
	 * 引用单据的设计期元数据，不存在时返回null
	 */
	public EntityMetadata getRefBillEntityMeta() {
		// A null result is not remembered, so a blank or unknown bill id is looked up again on
		// every call.
		if (refBillEntityMeta == null) {
			refBillEntityMeta = BasedataEntitymetaReader.readEntityMeta(getBillEntityId());
		}
		return refBillEntityMeta;
	}

	/**
	 * The field's own node, then, above level 0, the referenced bill's head fields.
	 */
	protected List<Map<String, Object>> createRefBillTreeNodes(boolean isAllNode, int level) {
		List<Map<String, Object>> nodes = new ArrayList<>();
		// Without isAllNode, a field with no column gets no nodes at all, not even its own.
		if (!isAllNode && StringUtils.isBlank(getFieldName())) {
			return nodes;
		}
		// Unlike the base data variant, the own node gets no IsBaseData flag; only the referenced
		// head fields get it, from createRefTreeNodes.
		nodes.add(createEntityTreeNode());
		if (level > 0) {
			nodes.addAll(AbstractBasedataField.createRefTreeNodes(this, getRefBillEntityMeta(), isAllNode));
		}
		return nodes;
	}

	/**
	 * A missing or unknown bill is a build error; the property is still returned.
	 */
	protected void setRefBillProp(RefBillProp prop) {
		// The caption used in error messages falls back to the key when the field has no name.
		String name = getName() == null ? getKey() : getName().toString();
		if (StringUtils.isBlank(getBillEntityId())) {
			addBuildError(2, "BillEntityId", String.format(ResManager.loadKDString("“%s”关联的单据不能为空。",
					"AbstractRefBillField_0", "bos-metadata", new Object[0]), name));
		} else {
			String number = MetadataDao.getEntityNumberById(getBillEntityId());
			// The error is recorded, but the null number is still set below and the display and
			// search props are still copied.
			if (number == null) {
				addBuildError(2, "BillEntityId", String.format(ResManager.loadKDString("%s关联的单据不存在。",
						"AbstractRefBillField_1", "bos-metadata", new Object[0]), name));
			}
			// The bill is referenced like base data, by its entity number.
			prop.setBaseEntityId(number);
		}
		// Runs whether or not an error was added above.
		prop.setDisplayProp(getDisplayProp());
		prop.setEditSearchProp(getEditSearchProp());
	}

	protected void setClientRefBillEditor(Map<String, Object> ctl) {
		ctl.put("type", "refbill");
		// Example: display "billno,name" puts [billno, name] under "dsp" and " " under "con"; a
		// single name goes in as a trimmed string.
		AbstractBasedataField.setDisplayPropCtl(ctl, getDisplayProp(), "dsp", "con");
		AbstractBasedataField.setDisplayPropCtl(ctl, getEditSearchProp(), "ep", "epcon");
	}

	protected void setServerRefBillEditor(RefBillEdit editor) {
		editor.setDisplayProp(getDisplayProp());
	}
}
