/*
 * A combo field whose options come from a list of StatusItem entries rather than stored combo
 * items. getItems rebuilds ComboItems from the statuses, and setServerEditorProperties pushes them
 * into the parent before the parent fills the editor. createEditor adds an "st" list with one
 * entry per status. setDynamicProperty copies each status's operator, date and clear-operation
 * keys into the runtime BillStatusProp.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.form.field.BillStatusEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.metadata.entity.businessfield.billstatusfield.StatusItem;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.url.UrlService;
import kd.sdk.annotation.SdkPublic;

 /**
  * 业务状态字段
  */
@SdkPublic
public class BillStatusField extends ComboField {


	/**
	 * 状态配置
	 */
	private List<StatusItem> StatusItems ;
	
	public BillStatusField() {
		super();
		// Starts as an empty list, so the loops below run zero times until statuses are added or
		// replaced through the setter.
		StatusItems  =new ArrayList<>();
	}
	
	@Override
	public String getLock() {
		return "new,edit,view,submit,audit";
	}
	
	@CollectionPropertyAttribute(collectionItemPropertyType = StatusItem.class)
	public List<StatusItem> getStatusItems() {
		return StatusItems;
	}

	public void setStatusItems(List<StatusItem> statusItems) {
		StatusItems = statusItems;
	}

	@Override
	protected BillStatusEdit createServerEditor() {
		return new BillStatusEdit();
	}
	
	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> ctlRet = super.createEditor();
		// "st" holds one entry per StatusItem in list order, each built by the five-argument
		// createEnumItem from the key, name and image.
		List<Object> items = getStore(!isMustInput());
		ctlRet.put("st", items);
		return ctlRet;
	}

	private List<Object> getStore(boolean allowNull) {

		List<Object> items = new ArrayList<Object>();
		for(StatusItem item: StatusItems) {
			items.add(createEnumItem(item.getStatusKey(),item.getStatusName(), item.getStatusimage(), true, false));
		}	
		return items;
	}
	
	/**
	 * 创建枚举项，为了显示图标到页面
	 */
	private Object createEnumItem(Object value, String displayValue,String imageKey) {
		// Builds [value, LocaleString(displayValue), full image path]; the path is the domain
		// context URL directly followed by imageKey, for example that URL plus "a.png".
		List<Object> item = new ArrayList<Object>();
		item.add(value);
		item.add(new LocaleString(displayValue));
		String fullPathImageKey = UrlService.getDomainContextUrl() + imageKey;
		item.add(fullPathImageKey);

		return item;
	}

	@Override
	public List<ComboItem> getItems() {
		List<ComboItem> items = new ArrayList<>();
		
		
		// Items are numbered 0, 1, 2… in status list order and rebuilt on every call.
		int i=0;
		for(StatusItem statusItem:StatusItems ) {
			items.add(new ComboItem(i++
					, statusItem.getStatusName()
					, statusItem.getStatusKey()
					,statusItem.getStatusimage()));
		}
		return items;
	}

	@Override
	protected void setServerEditorProperties(FieldEdit editor) {
		// This has to run before the parent call, so the parent builds the editor from the
		// status-derived items and not from the stored ones.
		super.setItems(getItems());
		super.setServerEditorProperties(editor);
	}

	@Override
	protected BillStatusProp createDynamicProperty() {
		return new BillStatusProp();
	}

	@Override
	protected void setDynamicProperty(ComboProp prop) {
		super.setDynamicProperty(prop);
		// The status image is not copied into the runtime property. The cast below relies on
		// createDynamicProperty returning a BillStatusProp.
		List<BillStatusProp.StatusItemPro> statusItems = new ArrayList<>(10);
		for (StatusItem item : this.getStatusItems()) {
			BillStatusProp.StatusItemPro statusItem = new BillStatusProp.StatusItemPro();
			statusItem.setStatusKey(item.getStatusKey());
			statusItem.setStatusName(item.getStatusName());
			statusItem.setOperationerKey(item.getOperationerKey());
			statusItem.setOperationDateKey(item.getOperationDateKey());
			statusItem.setClearOperationKey(item.getClearOperationKey());
			statusItems.add(statusItem);
		}
		((BillStatusProp) prop).setStatusItems(statusItems);
	}
}
