/*
 * FieldAp holds the layout and style settings of a field editor control that is bound to one
 * entity field, and turns them into a server-side editor and client-side property maps. The
 * annotated getters mark which properties are persisted and give their default values.
 * createRuntimeControl asks the bound field for its server editor and copies date and basedata
 * settings onto it. createControl builds the client container map and embeds the editor map from
 * createEditor, which starts from the field's own editor map and adds only settings that differ
 * from their defaults. setField must be called before these builders; without a field, the runtime
 * build records an error and the client map has no "item" entry.
 */
package kd.bos.metadata.form.control;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.SelectedDisplayField;
import kd.bos.entity.Tips;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.DateTimeEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.metadata.entity.businessfield.BillTypeField;
import kd.bos.metadata.entity.businessfield.FlexField;
import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.metadata.entity.commonfield.TimeField;
import kd.bos.metadata.form.ControlAp;
import kd.bos.mservice.svc.attach.IAttachmentField;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段编辑控件的AP类
 */
@SdkPublic
public class FieldAp extends ControlAp<FieldEdit> {
	/**
	 * Id of the bound entity field; resetEntityItemId remaps it when entity item ids are
	 * regenerated.
	 */
	private String fieldId;// 字段ID
	/**
	 * Bound field, with no persistence annotation on getField; createRuntimeControl, createEditor
	 * and getLockValue all read it.
	 */
	private Field<?> field;// 关联的字段
	private LocaleString labelWidth;// 标题宽度
	/**
	 * Copied into the editor map as "fu" only when the field's own editor map lacks that key; it
	 * also decides whether busyTip is sent.
	 */
	private boolean fireUpdEvt;//值变更即触发后台字段更新事件
	private boolean showTitle = true;// 是否显示标题
	/**
	 * Copied onto BasedataEdit runtime editors in createRuntimeControl.
	 */
	private boolean f7MultipleSelect = true;//是否允许F7类型字段的值多选
	/**
	 * Client key for showTitle, which createControl always writes.
	 */
	private static final String SHOW_TITLE = "sti";
	private String fieldForeColor;//字段前景色
	private String fieldBackColor;//字段背景色
	private String fieldTextAlign;//文本排列方式
	/**
	 * 12 is the default size; createEditor writes "fs" only for other values, so a size of 12 is
	 * never sent.
	 */
	private int fieldFontsize = 12;//字段文本大小 
	//标签位置
	private String labelDirection;

	private static final String UNDERLINE = "underline";
	/**
	 * Defaults to "underline" and is sent as "vas" whenever non-blank, so the default itself is
	 * also sent.
	 */
	private String valueAreaStyle = UNDERLINE;

	//文本显示样式
	private int fieldStyle = -1;
	//是否自动换行，默认不换行
	private boolean autoWrap;
	//是否有超链接
	private boolean hyperlink;
	//全行
	private boolean fullLine;
	//不显示无效小数部分
	private boolean noDisplayScaleZero;
	//格式化
	private String mask;
	/**
	 * Raw display format; getDisplayFormatString falls back to advFormatString when this is blank.
	 */
	private String displayFormatString;
	/**
	 * Shared fallback for both mask and display format; createEditor also uses it for decimal and
	 * date/time fields when "df" or "mask" is not already set.
	 */
	private String advFormatString;
	//下拉字段呈现风格
	private int comboFlatStyle;
	//折平布局字段
	private int comboFlatLayout;
	/**
	 * Sent as "showStyle" only when non-zero, so 0 acts as "not set".
	 */
	private int comboShowStyle;
	/**
	 * Sent as "showtype" only when non-zero.
	 */
	private int comboShowType;
	//下拉图片默认值
	private String defaultShowPicture;
	// 是否允许子表快速放大图标
	private boolean sectionMagnifier;
	// 控件提示
	private Tips ctlTips;
	// 在基础资料下拉框中是否展示新增按钮
	private boolean quickAddNew = true;
	// 展示方式（移动端）
	private int mobFieldPattern ;
	// 是否需要显示数量 （移动端）
	private boolean showCount ;
	//锁定后是否禁用查看权限
	private boolean lockViewSelected;
	// 是否打开选择(移动端)
	private boolean openSelector;
	//附件相关
	private boolean showAttachmentTips = true;//是否展示附件大小的提示信息
	/**
	 * Always written to the client map as "emo", together with "sat", "btnpos" and "sem".
	 */
	private boolean expandMore = false;//是否展示更多操作按钮
	private String uploadButtonPosition = "default";//上传操作按钮位置控制
	/**
	 * Also gates whether cropperProportion is sent to the client.
	 */
	private boolean allowCropper = false;//是否开启图片裁剪
	/**
	 * Sent only while allowCropper is true.
	 */
	private String cropperProportion = "0";//图片裁剪比例
	private boolean displayTitle;//是否显示标题
	/**
	 * Sent to the client only when fireUpdEvt is true.
	 */
	private LocaleString busyTip;
	/**
	 * Sent as "toolbarItems" only when the map is non-empty.
	 */
	private Map<String, Object> toolbarItems;
	private boolean imgShowThumbnail;

	@SimplePropertyAttribute(name = "ToolbarItems")
	public Map<String, Object> getToolbarItems() {
		return toolbarItems;
	}

	public void setToolbarItems(Map<String, Object> toolbarItems) {
		this.toolbarItems = toolbarItems;
	}

	@SimplePropertyAttribute
	public LocaleString getBusyTip() {
		return busyTip;
	}

	public void setBusyTip(LocaleString busyTip) {
		this.busyTip = busyTip;
	}

	/**
	 * Comma-separated list of attachment sources; getFileSourceValue turns it into a bit sum.
	 */
	private String attachmentFileSource;//附件来源
	@SimplePropertyAttribute(name = "ImgShowThumbnail")
	@DefaultValueAttribute("false")
	public boolean isImgShowThumbnail() {
		return imgShowThumbnail;
	}

	public void setImgShowThumbnail(boolean imgShowThumbnail) {
		this.imgShowThumbnail = imgShowThumbnail;
	}
    /**
     * Client key under which the bit sum from getFileSourceValue is sent, for attachment fields
     * only.
     */
    private static final String ATTACHMENT_FILE_SOURCE = "afs"; // 附件来源属性标识
    @SimplePropertyAttribute
	@DefaultValueAttribute("clouddrive,album,photo")
	public String getAttachmentFileSource() {
		// A null value is replaced lazily with the default list, so callers and serialization
		// never see null.
		if(attachmentFileSource == null){
			attachmentFileSource="clouddrive,album,photo";
		}
		return attachmentFileSource;
	}

	public void setAttachmentFileSource(String attachmentFileSource) {
		// Blank input is stored as the default list, so an empty source list cannot be kept.
		this.attachmentFileSource = StringUtils.isNotBlank(attachmentFileSource)?attachmentFileSource:"clouddrive,album,photo";
	}
	@SimplePropertyAttribute(name = "DisplayTitle")
	@DefaultValueAttribute("false")
	public boolean isDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(boolean displayTitle) {
		this.displayTitle = displayTitle;
	}
	private boolean editPreview;//图片预览功能
	@SimplePropertyAttribute(name = "EditPreview")
	@DefaultValueAttribute("false")
	public boolean isEditPreview() {
		return editPreview;
	}

	public void setEditPreview(boolean editPreview) {
		this.editPreview = editPreview;
	}
	
	private String mobShowLines;

	@SimplePropertyAttribute
	public String getMobShowLines() {
		return mobShowLines;
	}

	public void setMobShowLines(String mobShowLines) {
		this.mobShowLines = mobShowLines;
	}
	
	/**
	 * The default lock "submit,audit" matches the DefaultValueAttribute on getLock, so a freshly
	 * built control does not persist a non-default lock.
	 */
	public FieldAp(){
		setLock("submit,audit");
	}

	@SimplePropertyAttribute(name = "SectionMagnifier")
	@DefaultValueAttribute("false")
	public boolean isSectionMagnifier() {
		return sectionMagnifier;
	}
	public void setSectionMagnifier(boolean sectionMagnifier) {
		this.sectionMagnifier = sectionMagnifier;
	}
	
	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	@SimplePropertyAttribute
	public String getDefaultShowPicture() {
		return defaultShowPicture;
	}

	public void setDefaultShowPicture(String defaultShowPicture) {
		this.defaultShowPicture = defaultShowPicture;
	}

	/**
	 * Delegates unchanged to the superclass; the editor itself comes from createRuntimeControl.
	 */
	@Override
	public FieldEdit buildRuntimeControl() {

		return super.buildRuntimeControl();

	}

	@SimplePropertyAttribute(name = "ComboFlatStyle")
	public int getComboFlatStyle() {
		return comboFlatStyle;
	}

	public void setComboFlatStyle(int comboFlatStyle) {
		this.comboFlatStyle = comboFlatStyle;
	}

	@SimplePropertyAttribute(name = "ComboFlatLayout")
	public int getComboFlatLayout() {
		return comboFlatLayout;
	}

	public void setComboFlatLayout(int comboFlatLayout) {
		this.comboFlatLayout = comboFlatLayout;
	}

	@SimplePropertyAttribute
	public int getComboShowStyle() {
		return comboShowStyle;
	}

	public void setComboShowStyle(int comboShowStyle) {
		this.comboShowStyle = comboShowStyle;
	}

	@SimplePropertyAttribute
	public int getComboShowType() {
		return comboShowType;
	}

	public void setComboShowType(int comboShowType) {
		this.comboShowType = comboShowType;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("-1")
	public int getFieldStyle() {
		return fieldStyle;
	}

	public void setFieldStyle(int fieldStyle) {
		this.fieldStyle = fieldStyle;
	}

	@SimplePropertyAttribute(name = "AutoWrap")
	@DefaultValueAttribute("false")
	public boolean isAutoWrap() {
		return autoWrap;
	}

	public void setAutoWrap(boolean autoWrap) {
		this.autoWrap = autoWrap;
	}

	@SimplePropertyAttribute
	public String getLabelDirection() {
		return labelDirection;
	}

	public void setLabelDirection(String labelDirection) {
		this.labelDirection = labelDirection;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute(UNDERLINE)
	public String getValueAreaStyle() {
		return valueAreaStyle;
	}

	public void setValueAreaStyle(String valueAreaStyle) {
		this.valueAreaStyle = valueAreaStyle;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("12")
	public int getFieldFontSize() {
		return fieldFontsize;
	}

	@Override
	@SimplePropertyAttribute
	@DefaultValueAttribute("submit,audit")
	public  String getLock(){ return super.getLock();}

	public void setFieldFontSize(int fontsize) {
		this.fieldFontsize = fontsize;
	}

	@SimplePropertyAttribute
	public String getFieldForeColor() {
		return fieldForeColor;
	}

	public void setFieldForeColor(String foreColor) {
		this.fieldForeColor = foreColor;
	}

	@SimplePropertyAttribute
	public String getFieldBackColor() {
		return fieldBackColor;
	}

	public void setFieldBackColor(String backColor) {
		this.fieldBackColor = backColor;
	}

	@SimplePropertyAttribute
	public String getFieldTextAlign() {
		return fieldTextAlign;
	}

	public void setFieldTextAlign(String textAlign) {
		this.fieldTextAlign = textAlign;
	}

	@SimplePropertyAttribute(name = "Hyperlink")
	public boolean isHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(boolean hyperlink) {
		this.hyperlink = hyperlink;
	}

	@SimplePropertyAttribute(name = "QuickAddNew")
	@DefaultValueAttribute("true")
	public boolean isQuickAddNew() {
		return quickAddNew;
	}

	public void setQuickAddNew(boolean quickAddNew) {
		this.quickAddNew = quickAddNew;
	}

	@SimplePropertyAttribute(name = "NoDisplayScaleZero")
	public boolean isNoDisplayScaleZero() {
		return noDisplayScaleZero;
	}

	public void setNoDisplayScaleZero(boolean noDisplayScale) {
		this.noDisplayScaleZero = noDisplayScale;
	}

	/**
	 * Returns the raw mask, or advFormatString when the mask is blank; for example, a blank mask
	 * with advFormatString "yyyy-MM-dd" yields "yyyy-MM-dd".
	 */
	public String getMask() {
		if(StringUtils.isBlank(mask)){
			return advFormatString;
		}
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	/**
	 * Same fallback as getMask: a blank display format yields advFormatString.
	 */
	public String getDisplayFormatString() {
		if(StringUtils.isBlank(displayFormatString)){
			return this.advFormatString;
		}
		return displayFormatString;
	}

	public void setDisplayFormatString(String displayFormatString) {
		this.displayFormatString = displayFormatString;
	}

	@SimplePropertyAttribute(name = "Mask")
	public String getOldMask() {
		return mask;
	}

	public void setOldMask(String mask) {
		this.mask = mask;
	}

	@SimplePropertyAttribute(name = "DisplayFormatString")
	public String getOldDisplayFormatString() {
		return displayFormatString;
	}

	public void setOldDisplayFormatString(String displayFormatString) {
		this.displayFormatString = displayFormatString;
	}
	@SimplePropertyAttribute(name = "AdvFormatString")
	public String getAdvFormatString() {
		return advFormatString;
	}

	public void setAdvFormatString(String advFormatString) {
		this.advFormatString = advFormatString;
	}

	@SimplePropertyAttribute
	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	@SimplePropertyAttribute
	public LocaleString getLabelWidth() {
		return labelWidth;
	}

	public void setLabelWidth(LocaleString labelWidth) {
		this.labelWidth = labelWidth;
	}

	@SimplePropertyAttribute(name = "FireUpdEvt")
	@DefaultValueAttribute("false")
	public boolean isFireUpdEvt() {
		return fireUpdEvt;
	}

	public void setFireUpdEvt(boolean fireUpdEvt) {
		this.fireUpdEvt = fireUpdEvt;
	}

	@SimplePropertyAttribute(name = "FullLine")
	public boolean isFullLine() {
		return fullLine;
	}

	public void setFullLine(boolean fullLine) {
		this.fullLine = fullLine;
	}

	/**
	 * Start-date flag; its public accessors are named IsStartDate.
	 */
	Boolean isStart;

	/**
	 * Holds the id, not the key, of the related date field; both builders resolve it through
	 * entity metadata to a field key.
	 */
	String relateddate;

	public void setIsStartDate(Boolean val) {
		isStart = val;
	}

	@SimplePropertyAttribute
	public Boolean getIsStartDate() {
		return isStart;
	}

	public void setRelatedDate(String val) {
		relateddate = val;
	}

	@SimplePropertyAttribute
	public String getRelatedDate() {
		return relateddate;
	}

	// 展示方式（移动端）
	@SimplePropertyAttribute
	@DefaultValueAttribute("0")
	public int getMobFieldPattern() {
		return mobFieldPattern;
	}

	public void setMobFieldPattern(int mobFieldPattern) {
		this.mobFieldPattern = mobFieldPattern;
	}

	// 是否需要显示数量标记（移动端）
	@SimplePropertyAttribute(name = "ShowCount")
	public boolean isShowCount() {
		return showCount;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	/**
	 * Sent as "dateSelectType" only when greater than zero.
	 */
	private int dateSelectType;

	@SimplePropertyAttribute
	public int getDateSelectType() {
		return dateSelectType;
	}

	public void setDateSelectType(int dateSelectType) {
		this.dateSelectType = dateSelectType;
	}
	@Override
	protected int getLockValue(String rawLockValue) {
		// A lock on the underlying field takes precedence over the form-level lock. Only when the
		// field has no lock is the form value used, with the "view" bit ORed in. For example,
		// "submit,audit" with no field lock gives the submit bit | audit bit | view bit.
		if (field != null && field.getLock() != null) {
			// 如果底层字段有锁定值，取底层字段锁定属性；
			return super.getLockValue(field.getLock());
		} else {
			// 如果底层字段没有锁定值，取表单上的锁定值，并加上view位
			return super.getLockValue(rawLockValue) | mapLock.get("view").intValue();
		}
	}
	
	@SimplePropertyAttribute(name = "LockViewSelected")
	public boolean isLockViewSelected() {
		return lockViewSelected;
	}

	public void setLockViewSelected(boolean lockViewSelected) {
		this.lockViewSelected = lockViewSelected;
	}

	@Override
	public void fireBeforeCreateRuntimeControl() {

	}

	private SelectedDisplayField selectedDisplayField;

	@ComplexPropertyAttribute
	public SelectedDisplayField getSelectedDisplayField() {
		return this.selectedDisplayField;
	}

	public void setSelectedDisplayField(SelectedDisplayField selectedDisplayField) {
		this.selectedDisplayField = selectedDisplayField;
	}

	@SimplePropertyAttribute(name = "MobFieldOpenSelector")
	public boolean getOpenSelector() {
		return openSelector;
	}

	public void setOpenSelector(boolean openSelector) {
		this.openSelector = openSelector;
	}

	@SimplePropertyAttribute(name = "ShowAttachmentTips")
	@DefaultValueAttribute("true")
	public boolean isShowAttachmentTips() {
		return showAttachmentTips;
	}

	public void setShowAttachmentTips(boolean showAttachmentTips) {
		this.showAttachmentTips = showAttachmentTips;
	}

	@SimplePropertyAttribute(name = "ExpandMore")
	@DefaultValueAttribute("false")
	public boolean isExpandMore() {
		return expandMore;
	}

	public void setExpandMore(boolean expandMore) {
		this.expandMore = expandMore;
	}

	@SimplePropertyAttribute(name = "UploadButtonPosition")
	@DefaultValueAttribute("default")
	public String getUploadButtonPosition() {
		return uploadButtonPosition;
	}

	public void setUploadButtonPosition(String uploadButtonPosition) {
		this.uploadButtonPosition = uploadButtonPosition;
	}

	@SimplePropertyAttribute(name = "AllowCropper")
	@DefaultValueAttribute("false")
	public boolean isAllowCropper() {
		return allowCropper;
	}

	public void setAllowCropper(boolean allowCropper) {
		this.allowCropper = allowCropper;
	}

	@SimplePropertyAttribute(name = "CropperProportion")
	@DefaultValueAttribute("0")
	public String getCropperProportion() {
		return cropperProportion;
	}

	public void setCropperProportion(String cropperProportion) {
		this.cropperProportion = cropperProportion;
	}
	@Override
	public FieldEdit createRuntimeControl() {
		// Builds the server editor from the bound field, names it after this control, then adds
		// type-specific settings. Date editors get the format, mask, start flag and related date
		// key. Basedata editors get the multi-select flag, a flex key and, for the multi-select
		// type, the selected display fields.
		if (this.field != null) {
			FieldEdit fieldEdit = this.field.buildServerEditor();
			fieldEdit.setDisplayName(getName());
			if (fieldEdit instanceof DateTimeEdit) {
				DateTimeEdit dateTimeEdit = (DateTimeEdit) fieldEdit;
				// The fallback getters are used here, so advFormatString reaches runtime date
				// editors when the format or mask is blank.
				dateTimeEdit.setDisplayFormatString(this.getDisplayFormatString());
				dateTimeEdit.setMask(this.getMask());
				dateTimeEdit.setIsStartDate(this.getIsStartDate());
				if (StringUtils.isNotBlank(this.getRelatedDate())) {
					// The stored related date is a field id, converted here to the field key the
					// editor expects.
					Field<?> fld = formMetadata.getEntityMetadata().getFieldById(getRelatedDate());
					dateTimeEdit.setRelatedDate(fld.getKey());
				}
			} else if (fieldEdit instanceof BasedataEdit) {
				((BasedataEdit) fieldEdit).setF7MultipleSelect(this.isF7MultipleSelect());

				if (formMetadata != null) {
					// Flex fields bind to this control under its own key plus ".child"; for
					// example, key "material" is looked up as "material.child".
					String flexKey = this.getKey() + ".child";
					Map<String, List<String>> binderMap = formMetadata.getBinderMap();
					List<String> flexBinder = binderMap.get(flexKey);
					if (flexBinder != null) {
						// 取第一个绑定的弹性域字段
						for (String flex : flexBinder) {
							Field<?> field = formMetadata.getEntityMetadata().getFieldByKey(flex);
							if (field instanceof FlexField) {
								((BasedataEdit) fieldEdit).setFlexKey(flex);
								break;
							}
						}
					}
				}
				if (fieldEdit instanceof MulBasedataEdit) {
					((MulBasedataEdit) fieldEdit).setSelectedDisplayField(this.getSelectedDisplayField());
				}
			}
			return fieldEdit;
		} else {
			// Without a bound field, a build error of level 2 naming this control is recorded and
			// an empty FieldEdit is returned, so the form build can continue.
			this.addBuildError(2, this.getKey(),
					String.format(
							ResManager.loadKDString("未找到%s绑定的实体字段，请删除字段编辑控件后重新添加。",
									"FieldAp_2", "bos-metadata", new Object[0]),
							this.getName().toString()));
			return new FieldEdit();
		}
	}

	@Override
	public Map<String, Object> createDesignerControl() {

		Map<String, Object> ctl = super.createDesignerControl();
		if (this.field != null) {
			// Tells the designer the concrete field class name, for example the simple name of a
			// DecimalField subclass.
			ctl.put("FieldType", this.field.getClass().getSimpleName());
		}
		return ctl;
	}

	@Override
	public Map<String,Object> createControl() {
		// Container map: type "fieldcon", caption and title flag are always set. Optional flags
		// are added only when true, so the client treats a missing key as false.
		Map<String, Object> ctl = super.createControl();
		ctl.put("type", "fieldcon");
		ctl.put("caption",getName());
		if(getLabelWidth() != null){
			ctl.put("lw", getLabelWidth());
		}
		if(isFullLine())
			ctl.put("fullLine",true);
		if (isAllowCropper()) {
			ctl.put("allowCropper", true);
		}
		if (isDisplayTitle()) {
			ctl.put("displayTitle", true);
		}
		if (isEditPreview()) {
			ctl.put("editPreview", isEditPreview());
		}
		ctl.put(SHOW_TITLE, isShowTitle());
		if(field != null){
			ctl.put("item",createEditor());
			// "mi" is sent only for unconditional must-input fields; a field with must-input
			// conditions leaves it out.
			if(field.isMustInput() && CollectionUtils.isEmpty(field.getMustInputCondition())){
				//必录提示使用
				ctl.put("mi",field.isMustInput());
			}
			if (isHyperlink()) {
				ctl.put("ln", true);
			}
		}
		if (getCtlTips() != null) {
			ctl.put("tips", getCtlTips());
		}
		// The crop ratio accompanies only an enabled cropper; with the default "0" and cropping
		// off, nothing is sent.
		if (getCropperProportion() != null && isAllowCropper()) {
			ctl.put("cropperProportion", getCropperProportion());
		}
		if (isImgShowThumbnail()) {
			ctl.put("istn", isImgShowThumbnail());
		}
		// Only attachment-capable fields get the file source bit sum.
		if (getField() instanceof IAttachmentField) {
			ctl.put(ATTACHMENT_FILE_SOURCE, getFileSourceValue());
		}
		ctl.put("emo", isExpandMore());
		ctl.put("sat", isShowAttachmentTips());
		ctl.put("btnpos", getUploadButtonPosition());
		ctl.put("sem", isSectionMagnifier());
		if (isFireUpdEvt() &&getBusyTip()!=null ) {
			ctl.put("busyTip", getBusyTip() );
		}
		return ctl;
	}
	// 把附件来源转换为位标记之和，无匹配时默认为7
	private int getFileSourceValue(){
		// Each known source name found as a substring of the configured list adds its bit. For
		// example, "clouddrive,album,photo" gives 1+2+4=7, and "album,localfile" gives 2+8=10. A
		// blank list, or one that matches no known name, gives 7.
		if(StringUtils.isBlank(getAttachmentFileSource())){
			return 7;
		}
		// The five sources use distinct powers of two, so the sum of the matched values equals
		// their bitwise OR.
		Map<String,Integer> mapFileSource = new HashMap<>(5);
		mapFileSource.put("clouddrive",1);
		mapFileSource.put("album",2);
		mapFileSource.put("photo",4);
		mapFileSource.put("localfile",8);
		mapFileSource.put("recordvideo",16);
		// Drops every source whose name does not occur in the configured string; matching uses
		// contains, not exact token comparison.
		Iterator<String> it = mapFileSource.keySet().iterator();
		while(it.hasNext()){
			if(!getAttachmentFileSource().contains(it.next())){
				it.remove();
			}
		}
		if(mapFileSource.size()>0){
			int v=0;
			Collection<Integer> values = mapFileSource.values();
			Iterator<Integer> it1 = values.iterator();
			while(it1.hasNext()){
				v+=it1.next();
			}
			return v;
		}
		return 7;
	}
	/**
	 * Starts from the field's own editor map for this form and overlays this control's settings.
	 * It dereferences the field without a check and is only called from createControl once a field
	 * is present.
	 */
	protected Map<String,Object> createEditor() {
		Map<String,Object> editor = this.field.createEditor(formMetadata);
		// The field's own "fu" value wins; this control only fills it in when the field left it
		// out.
		if(!editor.containsKey("fu") && fireUpdEvt){
			editor.put("fu",fireUpdEvt);
		}

		if(fieldFontsize != 12){
			editor.put("fs",fieldFontsize);
		}

		if(StringUtils.isNotBlank(fieldForeColor)){
			editor.put("fc",fieldForeColor);
		}
		if(StringUtils.isNotBlank(fieldBackColor)){
			editor.put("bc",fieldBackColor);
		}
		if(StringUtils.isNotBlank(fieldTextAlign)){
			editor.put("text-align",fieldTextAlign);
		}
		if(StringUtils.isNotBlank(labelDirection)){
			editor.put("lDir",labelDirection);
		}
		if(StringUtils.isNotBlank(this.getValueAreaStyle())){
			editor.put("vas",this.getValueAreaStyle());
		}
		if(StringUtils.isNotBlank(this.getRadius())){
			editor.put("rd",this.getRadius());
		}

		// 设置不显示小数位
		if(isNoDisplayScaleZero()){
			editor.put("sz",isNoDisplayScaleZero());
		}
		// Raw format and mask are written with put, so they replace field-supplied values;
		// advFormatString below uses putIfAbsent and fills only the gaps.
		if(StringUtils.isNotBlank(this.getOldDisplayFormatString())){
			editor.put("df",this.getOldDisplayFormatString());
		}
		if(StringUtils.isNotBlank(this.getOldMask())){
			editor.put("mask",this.getOldMask());
		}
		if(StringUtils.isNotBlank(advFormatString)) {
			// Decimal fields take advFormatString as a display format, while date, date-range and
			// time fields take it as a mask; other field types ignore it.
			if(field instanceof DecimalField){
				editor.putIfAbsent("df",advFormatString);
			}else if(field instanceof DateTimeField || field instanceof DateRangeField || field instanceof TimeField){
				editor.putIfAbsent("mask",advFormatString);
			}
		}
		if (StringUtils.isNotBlank(this.getRelatedDate())) {
			editor.put("isstartdate", this.getIsStartDate());
			// As in createRuntimeControl, the related date id is resolved to a key through form
			// entity metadata.
			Field<?> fld = formMetadata.getEntityMetadata().getFieldById(getRelatedDate());
			editor.put("relateddate", fld.getKey());
		}
		// A field style of 1 sends both "showaslabel" and, through the next check, "fieldstyle" 1.
		if (this.getFieldStyle() == 1) {
			editor.put("showaslabel", true);
		}
		if(isAutoWrap()){
			editor.put("aw",true);
		}
		if (this.getFieldStyle() > -1) {
			editor.put("fieldstyle", this.getFieldStyle());
		}
		if (this.getComboShowStyle() != 0) {
			editor.put("showStyle", this.getComboShowStyle());
		}
		if (this.getComboShowType() != 0){
			editor.put("showtype", this.getComboShowType());
		}
		// Flat layout settings apply only when the field produced a radio option group or checkbox
		// group editor.
		if ("radiooptgroup".equals(editor.get("type")) || "checkboxgroup".equals(editor.get("type"))) {
			if (this.getComboFlatStyle() != 0) {
				editor.put("flst", this.getComboFlatStyle());
			}
			if (this.getComboFlatLayout() != 0) {
				editor.put("fllt", this.getComboFlatLayout());
			}
		}
		if(StringUtils.isNotBlank(defaultShowPicture)) {
			editor.put("defaultpic", defaultShowPicture);
		}
		// 基础资料类默认开启新增
		if(!this.isQuickAddNew() ||(field instanceof BillTypeField)){
			// Quick add is shown by default; it is switched off when disabled here and is always
			// off for bill type fields, whatever quickAddNew says.
			editor.put("qan", false);
		}
		if (getDateSelectType()>0){
			editor.put("dateSelectType", getDateSelectType());
		}
		if(getMobFieldPattern()>0){
			editor.put("mfp", getMobFieldPattern());
		}
		if(isShowCount()){
			editor.put("showCount", isShowCount());
		}
		if(isLockViewSelected()){
			editor.put("lockViewSelected", isLockViewSelected());
		}
		if(getOpenSelector()){
			editor.put("ops", getOpenSelector());
		}
		if(field instanceof TextAreaField){
			// Text area fields always get "msl", even when mobShowLines is null.
			editor.put("msl", getMobShowLines());
		}
		if (!CollectionUtils.isEmpty(getToolbarItems())) {
			editor.put("toolbarItems", getToolbarItems());
		}
		if (isHyperlink()) {
			// The hyperlink flag goes into both the editor map and, in createControl, the
			// container map.
			editor.put("ln", true);
		}
		return editor;
	}
	/**
	 * Must be called before the builders run; getLockValue also reads this field.
	 */
	public void setField(Field<?> field) {
		this.field = field;
	}

	public Field<?> getField() {
		return field;
	}

	@SimplePropertyAttribute(name = "ShowTitle")
	@DefaultValueAttribute("true")
	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showLabel) {
		this.showTitle = showLabel;
	}

	@SimplePropertyAttribute(name="F7MultipleSelect")
	@DefaultValueAttribute("true")
	public boolean isF7MultipleSelect() {
		return f7MultipleSelect;
	}

	public void setF7MultipleSelect(boolean f7MultipleSelect) {
		this.f7MultipleSelect = f7MultipleSelect;
	}

	/**
	 * Returns the key of the bound field's control field, or null when there is no field or no
	 * control field.
	 */
	public String getControlFieldKey() {
		if (field != null) {
			Field<?> cfld = this.field.getControlField();
			if (cfld != null) {
				return cfld.getKey();
			}
		}
		return null;
	}

	@Override
	public void resetEntityItemId(Map<String,String> idMap){
		// Ids missing from idMap are left unchanged, so a partial map only remaps the fields it
		// covers.
		super.resetEntityItemId(idMap);
		String newId = idMap.get(getFieldId());
		if(newId != null){
			setFieldId(newId);
		}
	}

}
