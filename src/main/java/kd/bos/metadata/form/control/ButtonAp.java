/*
 * Holds the design-time settings of a button and turns them into two outputs: a client description
 * map from createControl, and a runtime Button from createRuntimeControl plus
 * setRuntimeSimpleProperties. Most optional keys go into the map only when their value differs
 * from its default, so the client must treat a missing key as the default. Dropdown items change
 * the client type to "menubutton". In endInit they are sorted by index once every item has a
 * nonzero index, and createItems attaches permission ids looked up in the form's entity
 * operations.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.bos.form.control.Button;
import kd.bos.metadata.entity.commonfield.DropdownItem;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.form.ControlAp;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.bos.upload.UploadOption;
import kd.sdk.annotation.SdkPublic;

/**
 * 按钮控件AP
 */
@KSObject(name = "ButtonAp")
@SdkPublic
public class ButtonAp extends ControlAp<kd.bos.form.control.Button> {

	private boolean uploadable;

	private UploadOption uploadConfig;

	private String operationKey;

	private boolean commitValidate;

	private int btnStyle;

	private String imageKey;

	private LocaleString busyTip;

	/**
	 * Filled through the live list returned by getDropdownItems, since no setter exists; a
	 * non-empty list changes the client type to menubutton.
	 */
	private List<DropdownItem> dropdownItems = new ArrayList<>();

	private int dropdownItemsType;

	private boolean TakeCert;

	private boolean FollowTheme;

	private String imgWidth;

	private String imgHeight;

	private String fontClass;

	private Tips ctlTips;

	/**
	 * Defaults to true, matching the DefaultValueAttribute on its getter, and is sent to the
	 * client only while true.
	 */
	private boolean controlLoading = true;

	@SimplePropertyAttribute(name = "ControlLoading")
	@DefaultValueAttribute("true")
	public boolean isControlLoading() {
		return controlLoading;
	}

	public void setControlLoading(boolean controlLoading) {
		this.controlLoading = controlLoading;
	}

	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}


	@SimplePropertyAttribute
	public int getDropdownItemsType(){
		return this.dropdownItemsType;
	}

	public void setDropdownItemsType(int dropdownItemsType){
	  this.dropdownItemsType=dropdownItemsType;
	}


	/**
	 * 操作名称
	 */
	@SimplePropertyAttribute
	public String getOperationKey() {
		return operationKey;
	}

	/**
	 * 操作名称
	 */
	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}

	/**
	 * 按钮类型
	 */
	@SimplePropertyAttribute
	public int getButtonStyle() {
		return this.btnStyle;
	}

	/**
	 * 按钮类型
	 */
	public void setButtonStyle(int btnStyle) {
		this.btnStyle = btnStyle;
	}

	/**
	 * 字体标识
	 */
	@SimplePropertyAttribute
	public String getfontClass() {
		return fontClass;
	}

	/**
	 * 字体标识
	 */
	public void setfontClass(String fontClass) {
		this.fontClass = fontClass;
	}

	/**
	 * 图片标识
	 */
	@SimplePropertyAttribute
	public String getImageKey() {
		return imageKey;
	}

	/**
	 * 图片标识
	 */
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	/**
	 * 提交时校验
	 */
	@SimplePropertyAttribute(name = "CommitValidate")
	public boolean isCommitValidate() {
		return this.commitValidate;
	}

	/**
	 * 提交时校验
	 */
	public void setCommitValidate(boolean commitValidation) {
		this.commitValidate = commitValidation;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = DropdownItem.class)
	public List<DropdownItem> getDropdownItems() {
		// Returns the list itself, so items are added by changing this list.
		return dropdownItems;
	}

	/**
	 * 创建控件的客户端描述对象
	 */
	@Override
	@KSMethod
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		// Subclasses call this method first and then replace "type" with their own value.
		ctl.put("type", "button");
		ctl.put("text", this.getName());
		ctl.put("showStyle", this.getDropdownItemsType());

		if (btnStyle != 0) {
			ctl.put("btns", this.getButtonStyle());
		}

		if (StringUtils.isNotBlank(this.getOperationKey())) {
			ctl.put("opk", this.getOperationKey());
		}
		// Called even when the operation key is blank; what it adds to the map is decided by the
		// inherited method.
		sendPermissionId2Front(ctl, getOperationKey());

		// A font class is sent only for button style 4; with any other style a configured
		// fontClass is ignored.
		if (this.btnStyle == 4 && StringUtils.isNotBlank(this.fontClass)) {
			ctl.put("fontClass", this.fontClass);
		}
		if (StringUtils.isNotBlank(this.imageKey)) {
			ctl.put("imageKey", this.imageKey);
		}

		if (this.commitValidate) {
			ctl.put("cv", this.commitValidate);
		}

		if (dropdownItems.size() > 0) {
			ctl.put("items", this.createItems());
			// Overwrites the "button" type set above, so a button with at least one dropdown item
			// is rendered as a menu button.
			ctl.put("type", "menubutton");
		}

		if (this.getBusyTip() != null) {
			ctl.put("busyTip", this.getBusyTip());
		}

		if(TakeCert){
			ctl.put("tc",TakeCert);
		}

		if(FollowTheme){
			ctl.put("followTheme",FollowTheme);
		}

		if (StringUtils.isNotBlank(this.imgHeight)) {
			ctl.put("imgHeight", this.imgHeight);
		}

		if (StringUtils.isNotBlank(this.imgWidth)) {
			ctl.put("imgWidth", this.imgWidth);
		}

		// The upload configuration is sent only together with the uploadable flag; when uploading
		// is off, uconfig is left out even if set.
		if(this.isUploadable()){
			ctl.put("iu",this.isUploadable());
			ctl.put("uconfig",this.getUploadConfig());
		}
		if(this.getCtlTips()!=null)
        	ctl.put("tips", this.getCtlTips());

		if(this.controlLoading){
			ctl.put("controlLoading", this.controlLoading);
		}

		return ctl;
	}

	/**
	 * Builds one map per dropdown item, in list order, adding a permissionId when the item's
	 * operation key matches an operation of the form's root entity. The lookup needs formMetadata;
	 * when it is null, items are sent without permission ids.
	 */
	private List<Map<String,Object>> createItems() {
		List<Map<String, Object>> items = new ArrayList<>(10);
		for (DropdownItem item : dropdownItems) {
			Map<String, Object> ctrl = item.createControl();
			// 按操作标识从实体操作中取权限项id
			if(StringUtils.isNotBlank(item.getOperationKey()) && formMetadata!=null){
				Optional<Operation> value = formMetadata.getEntityMetadata()
						.getRootEntity().getOperations().stream().filter(o -> StringUtils.equals(item.getOperationKey(), o.getKey())).findFirst();
				if(value.isPresent()){
				    Operation oper = value.get();
					// For a submit-and-new operation, the permission id of the first operation
					// typed "submit" is used as a fallback, and the check below replaces it when
					// the operation has its own id. Example: submit has id A and submitandnew has
					// a blank id, giving A; if submitandnew has id B, the result is B.
					if("submitandnew".equalsIgnoreCase(oper.getOperationType())){
						Optional<Operation> submit = formMetadata.getEntityMetadata()
								.getRootEntity().getOperations().stream().filter(o -> StringUtils.equals("submit", o.getOperationType())).findFirst();
						if(submit.isPresent() && StringUtils.isNotBlank(submit.get().getPermissionItemId())){
							ctrl.put("permissionId", submit.get().getPermissionItemId());
						}
					}
					if(StringUtils.isNotBlank(oper.getPermissionItemId())){
						ctrl.put("permissionId", oper.getPermissionItemId());
					}
				}
			}
			items.add(ctrl);
		}
		return items;
	}

	@Override
	public void endInit() {
		super.endInit();
		if(isNewVersion()){
			sortItem();
		}
	}

	/**
	 * True only when the list is non-empty and every item has a nonzero index; a single 0 keeps
	 * the stored order unchanged.
	 */
	private boolean isNewVersion(){
		if(dropdownItems==null||dropdownItems.isEmpty())
			return false;
		for(DropdownItem item :dropdownItems){
			int rowKey = item.getIndex();
			if(0 == rowKey)
				return false;
		}
		return true;
	}

	private void sortItem(){
		// Sorts the list in place by ascending index; Collections.sort is stable, so items that
		// compare equal keep their relative order. Example: indexes 3, 1, 2 become 1, 2, 3.
		Collections.sort(dropdownItems,new Comparator<DropdownItem>() {
			@Override
			public int compare(DropdownItem o1, DropdownItem o2) {
				if(StringUtils.isBlank(o1.getIndex()) || StringUtils.isBlank(o2.getIndex()))
					return 0;

				Integer rowkey1=o1.getIndex();
				Integer rowkey2=o2.getIndex();
				return rowkey1.compareTo(rowkey2);

			}
		});
	}

	@Override
	protected Button createRuntimeControl() {
		Button btn = new Button();
		return btn;
	}

	@Override
	protected void setRuntimeSimpleProperties(kd.bos.form.control.Button ctl) {
		super.setRuntimeSimpleProperties(ctl);
		// Beyond what the inherited method copies, only the operation key is passed to the runtime
		// Button.
		ctl.setOperationKey(this.operationKey);
	}

	@SimplePropertyAttribute

	@KSMethod
	public LocaleString getBusyTip(){
		return this.busyTip;
	}

	public void setBusyTip(LocaleString busyTip){
		this.busyTip=busyTip;
	}

	@SimplePropertyAttribute(name = "TakeCert")
	public boolean isTakeCert() {
		return this.TakeCert;
	}

	public void setTakeCert(boolean TakeCert) {
		this.TakeCert=TakeCert;
	}

	@SimplePropertyAttribute(name = "FollowTheme")
	public boolean isFollowTheme() {
		return this.FollowTheme;
	}

	public void setFollowTheme(boolean FollowTheme) {
		this.FollowTheme=FollowTheme;
	}

	@SimplePropertyAttribute(name = "ImgWidth")
	public String getImgWidth() {
		return this.imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth=imgWidth;
	}

	@SimplePropertyAttribute(name = "ImgHeight")
	public String getImgHeight() {
		return this.imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight=imgHeight;
	}

	@SimplePropertyAttribute(name = "Uploadable")
	public boolean isUploadable() {
		return this.uploadable;
	}

	public void setUploadable(boolean uploadable) {
		this.uploadable=uploadable;
	}

	@ComplexPropertyAttribute
	public UploadOption getUploadConfig() {
		return this.uploadConfig;
	}

	public void setUploadConfig(UploadOption uploadConfig) {
		this.uploadConfig=uploadConfig;
	}
}
