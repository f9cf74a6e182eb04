/*
 * Describes one form's root layout and turns it into the design-time control map and the runtime
 * metadata nodes. It holds form-level settings (layout, opacity, lock style, show type, list form
 * ids), form rules, server plugins, JS plugins and the bound entity. At design time createControl
 * and setRuntimeSimpleProperties fill the client control and the FormRoot. buildRuntimeMeta builds
 * the control tree and FormConfig, then appends RuntimeFormMeta nodes in a fixed order: optional
 * header decimal and date-time field lists, an optional tab layout, the config, a version-only
 * node, the form tree and an optional binder map. Most build paths read the inherited formMetadata
 * without a null check, so it must be set first.
 */
package kd.bos.metadata.form;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dataentity.utils.Uuid16;
import kd.bos.dataentity.utils.Uuid8;
import kd.bos.entity.RuntimeMetaType;
import kd.bos.form.BinderMap;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormConfig;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.container.FormRoot;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.TabLayout;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.rule.BizRule;
import kd.bos.metadata.form.cardentry.CardEntryFieldAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.metadata.form.control.FlatFieldAp;
import kd.bos.metadata.form.rule.FormRule;
import kd.bos.service.InteTimeZone;
import kd.sdk.annotation.SdkPublic;

/**
 * Root element of a form layout; FormRoot is the runtime control type it produces, and getIndex
 * pins it at -1 rather than a position among siblings.
 */
@SdkPublic
public class FormAp extends ContainerAp<FormRoot>
{
	/**
	 * Form-level rules; their count is added to the entity's rule count for the runtime FormRoot.
	 */
	private List<FormRule> rules = new ArrayList<>();
	/**
	 * Server plugins; only enabled ones reach FormConfig, and they are sorted by row key there.
	 */
	private List<Plugin> plugins = new ArrayList<>();
	/**
	 * Must be set before setRuntimeSimpleProperties or setEntityType run, since both dereference
	 * it directly.
	 */
	private Entity<?, ?> entity;
	/**
	 * Default 1 matches the DefaultValueAttribute; createControl omits the value while it compares
	 * equal to 1.
	 */
	private BigDecimal opacity = new BigDecimal("1");
	/**
	 * Left blank until first read; getPkId then fills it with a generated id.
	 */
	private String pkId;
	private boolean showTitle = true;
	/**
	 * Must hold the exact name of a ShowType constant, because createFormConfig converts it with
	 * ShowType.valueOf, which throws on an unknown name or null.
	 */
	private String showType = "MainNewTabPage";
	private String userGuide;
	private String listUserOption;
	private String language;
	private TabLayout tabLayout;
	/**
	 * Design-time JS plugins; all of them are copied to the runtime FormRoot, and
	 * initializeJsPlugin appends to this same list.
	 */
	private List<Plugin> jsPlugins = new ArrayList<>();

	/**
	 * Defaults here mirror the DefaultValueAttribute values on the getters, so an unset property
	 * and the default serialize the same way.
	 */
	private String listFormId = "bos_list";
	private String f7ListFormId = "bos_listf7";

	//布局
	private String direction = "row";
	private boolean wrap = true;
	@Deprecated
	private String helpDocument;

	/**
	 * Written to the client control as "fls" on every createControl call, default included.
	 */
	private int lockStyle = 2;
	private boolean allowDoubleClick;

	/**
	 * Both flags default to true, matching their DefaultValueAttribute.
	 */
	private boolean enableInheritProperty = true;

	private boolean enableExtendProperty = true;

	//列表布局单据
	private String listOpenLayoutBill;

	/**
	 * @api {String} helpDocument 帮助文档的地址。（已废弃）
	 * @apiName FormAp#getHelpDocument
	 * @apiGroup FormAp
	 *
	 */
	@Deprecated
	@SimplePropertyAttribute
	public String getHelpDocument() {
		return helpDocument;
	}
	/**
	 * @api {String} helpDocument 帮助文档的地址。（已废弃）
	 * @apiName FormAp#setHelpDocument
	 * @apiGroup FormAp
	 *
	 */
	@Deprecated
	public void setHelpDocument(String helpDocument) {
		this.helpDocument = helpDocument;
	}

	/**
	 * @api {int} lockStyle 锁定单据的方式。
	 * @apiName FormAp#getLockStyle
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	public int getLockStyle() {
		return lockStyle;
	}
	/**
	 * @api {int} lockStyle 锁定单据的方式。
	 * @apiName FormAp#setLockStyle
	 * @apiGroup FormAp
	 *
	 */
	public void setLockStyle(int lockStyle) {
		this.lockStyle = lockStyle;
	}

	/**
	 * @api {String} ShowType 打开方式，对应ShowType的名称。
	 * @apiName FormAp#getShowType
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	public String getShowType() {
		return showType;
	}

	/**
	 * @api {String} ShowType 打开方式，对应ShowType的名称。
	 * @apiName FormAp#setShowType
	 * @apiGroup FormAp
	 *
	 */
	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * @api {String} direction 容器布局方向。
	 * @apiName FormAp#getDirection
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("row")
	public String getDirection() {
		return direction;
	}

	/**
	 * @api {String} direction 容器布局方向。
	 * @apiName FormAp#setDirection
	 * @apiGroup FormAp
	 *
	 */
	public void setDirection(String direction) {
		this.direction = direction;
	}

	/**
	 * @api {BigDecimal} opacity 透明度。
	 * @apiName FormAp#getOpacity
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("1")
	public BigDecimal getOpacity() {
		return opacity;
	}

	/**
	 * @api {BigDecimal} opacity 透明度。
	 * @apiName FormAp#setOpacity
	 * @apiGroup FormAp
	 *
	 */
	public void setOpacity(BigDecimal opacity) {
		this.opacity = opacity;
	}

	/**
	 * @api {boolean} wrap 是否折行。
	 * @apiName FormAp#isWrap
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute(name = "Wrap")
	@DefaultValueAttribute("true")
	public boolean isWrap() {
		return wrap;
	}

	/**
	 * @api {boolean} wrap 是否折行。
	 * @apiName FormAp#setWrap
	 * @apiGroup FormAp
	 *
	 */
	public void setWrap(boolean warp) {
		// The parameter is spelled warp but sets the wrap flag.
		this.wrap = warp;
	}

	/**
	 * @api {boolean} allowDoubleClick 允许双击事件。
	 * @apiName FormAp#isAllowDoubleClick
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute(name = "AllowDoubleClick")
	@DefaultValueAttribute("false")
	public boolean isAllowDoubleClick() {
		return allowDoubleClick;
	}

	/**
	 * @api {boolean} allowDoubleClick 允许双击事件。
	 * @apiName FormAp#setAllowDoubleClick
	 * @apiGroup FormAp
	 *
	 */
	public void setAllowDoubleClick(boolean allowDoubleClick) {
		this.allowDoubleClick =  allowDoubleClick;
	}

	/**
	 * @description   列表的布局单据
	 * @return 列表的布局单据
	 */
	@SimplePropertyAttribute
	public String getListOpenLayoutBill() {
		return listOpenLayoutBill;
	}

	/**
	 * @param listOpenLayoutBill
	 * @description   列表的布局单据
	 */
	public void setListOpenLayoutBill(String listOpenLayoutBill) {
		this.listOpenLayoutBill = listOpenLayoutBill;
	}

	@Override
	public Map<String,Object> createControl() {
		// Base keys come first, so any key put below replaces a base entry of the same name.
		Map<String,Object> ctl = super.createControl();
		ctl.put("dr", this.direction);
		// A null opacity is skipped too; compareTo ignores scale, so 1.00 is also omitted while
		// 0.5 is written.
		if(this.opacity != null && this.opacity.compareTo(new BigDecimal("1")) != 0) {
			ctl.put("opacity", this.opacity);
		}
		// Wrap and direction are always written, unlike opacity and the help document.
		ctl.put("wr", this.wrap);
		// The help document key appears only for a non-blank value.
		if(StringUtils.isNotBlank(getHelpDocument())) {
			ctl.put("hfi", getHelpDocument());
		}
		ctl.put("fls", getLockStyle());
		return ctl;
	}


	@Override
	protected FormRoot createRuntimeControl() {
		return new FormRoot();
	}

	@Override
	protected void setRuntimeSimpleProperties(Container ctl) {
		// Base simple properties are set before the FormRoot-specific ones below.
		super.setRuntimeSimpleProperties(ctl);
		FormRoot froot = (FormRoot)ctl;
		// Runtime rule count sums both lists, e.g. 3 form rules plus 2 entity rules gives 5.
		froot.setRuleCount(this.getRules().size() + this.getEntity().getRules().size());
		// Presized to the JS plugin count, since each design plugin yields exactly one runtime
		// plugin.
		List<kd.bos.entity.plugin.Plugin> jsPlugins = new ArrayList<kd.bos.entity.plugin.Plugin>(this.getJsPlugins().size());
		// Every JS plugin is copied, disabled ones included; the enabled flag travels with it
		// instead of filtering as createFormConfig does.
		for(Plugin plugin : this.getJsPlugins()) {
			kd.bos.entity.plugin.Plugin jsPlugin = new kd.bos.entity.plugin.Plugin();
			jsPlugin.setFpk(plugin.getFpk());
			jsPlugin.setClassName(plugin.getClassName());
			jsPlugin.setEnabled(plugin.isEnabled());
			jsPlugin.setInherit(plugin.isInherit());
			jsPlugin.setRowKey(plugin.getRowKey());
			jsPlugin.setSourceNumber(plugin.getSourceNumber());
			jsPlugins.add(jsPlugin);
		}
		froot.setJsPlugins(jsPlugins);
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = FormRule.class)
	public List<FormRule> getRules() {
		return rules;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
	public List<Plugin> getPlugins() {
		return plugins;
	}

	@SimplePropertyAttribute(name = "ShowTitle")
	@DefaultValueAttribute("true")
	public boolean isShowTitle() {
		return showTitle;
	}

	/**
	 * The parameter is named showLabel but sets the title flag.
	 */
	public void setShowTitle(boolean showLabel) {
		this.showTitle = showLabel;
	}

	public void setEntity(Entity<?, ?> entity) {
		this.entity = entity;
	}

	public Entity<?, ?> getEntity() {
		return entity;
	}

	public FormConfig createFormConfig() {
		// Plain config for a non-Qing view.
		return createFormConfig(false);
	}

	public FormConfig createFormConfig(boolean isQingView) {
		FormConfig config = new FormConfig();
		config.setHeight(this.getHeight());
		config.setWidth(this.getWidth());

		config.setCaption(this.getName());
		config.setShowTitle(this.isShowTitle());

		config.setListUserOption(this.getListUserOption());
		config.setListFormId(this.getListFormId());
		config.setF7ListFormId(this.getF7ListFormId());

		// Throws if showType is not a ShowType constant name.
		config.setShowType(ShowType.valueOf(showType));
		config.setQingView(isQingView);
		// The app id takes the business app number lowercased, null staying null, while the biz
		// app number takes the original app number unchanged.
		String appId = formMetadata.getBizappNumber();
		// 设置原生业务应用的值
		config.setBizAppNumber(formMetadata.getOriginalAppNumber());
		config.setAppId(appId == null ? null : appId.toLowerCase() );
		config.setUserGuide(this.getUserGuide());
		config.setAllowDoubleClick(this.isAllowDoubleClick());
		config.setListOpenLayoutBill(this.getListOpenLayoutBill());
		List<kd.bos.entity.plugin.Plugin> plugins = new ArrayList<kd.bos.entity.plugin.Plugin>();
		// Only enabled plugins are copied, and only class name, type, script number, row key and
		// events; fpk and the inherit flag are not carried over.
		for(Plugin p : this.plugins) {
			if(p.isEnabled()) {
				kd.bos.entity.plugin.Plugin pl = new kd.bos.entity.plugin.Plugin();
				pl.setClassName(p.getClassName());
				pl.setType(p.getType());
				pl.setScriptNumber(p.getScriptNumber());
				pl.setRowKey(p.getRowKey());
				pl.setEvents(p.getEvents());
				plugins.add(pl);
			}
		}

		// 按rowKey排序
		Collections.sort(plugins, new Comparator<kd.bos.entity.plugin.Plugin>(){
			@Override
			public int compare(kd.bos.entity.plugin.Plugin o1, kd.bos.entity.plugin.Plugin o2){
				Integer rowkey1 = o1.getRowKey();
				Integer rowkey2 = o2.getRowKey();
				return rowkey1.compareTo(rowkey2);
			}
		});
		config.setPlugins(plugins);
		// Subclasses change the model type by overriding getModelType.
		config.setModelType(getModelType());
		// 保存实体字段标识集合的hashcode值及字段总个数
		config.setFieldHashCode(calcFieldHashCode());
		return config;
	}

	private String calcFieldHashCode(){

		// The set drops duplicate keys but count counts every item, so keys a, b, a give a set of
		// two and a count of 3.
		Set<String> fieldKeySet=new HashSet<String>(16);
		int count = 0;//字段个数
		EntityMetadata entityMetadata = formMetadata.getEntityMetadata();
		for(EntityItem<?> item : entityMetadata.getItems())
		{
			fieldKeySet.add(item.getKey());
			count++;
		}
		StringBuilder stringBuilder=new StringBuilder(16);
		// HashSet iteration order is unspecified, so the concatenation order, and with it the
		// hash, follows the set's internal order and not item order.
		for (String s : fieldKeySet){
			stringBuilder.append(s);
		}
		// String hash of the joined keys plus "_" plus the item count, e.g. keys joined to "ab"
		// with 2 items gives "3105_2".
		return String.valueOf(stringBuilder.toString().hashCode())+"_"+String.valueOf(count) ;
	}

	/**
	 * Overridden by subclasses; initializeJsPlugin tests this value for a "mob" prefix.
	 */
	protected String getModelType() {
		return "form";
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getPkId() {
		// The getter assigns a new 16-character id when blank, so the first read mutates the
		// object and later reads return the same id.
		if(StringUtils.isBlank(pkId)) {
			pkId = Uuid16.create().toString();
		}
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	@Override
	@SimplePropertyAttribute
	public String getId() {
		return super.getId();
	}

	/**
	 * @api {String} listFormId 列表表单标识,给全局表单赋予一个列表表单的标识. 默认为bos_list.
	 * @apiName FormAp#getListFormId
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("bos_list")
	public String getListFormId() {
		return this.listFormId;
	}

	/**
	 * @api {void} listFormId 列表表单标识,给全局表单赋予一个列表表单的标识. 默认为bos_list.
	 * @apiName FormAp#setListFormId
	 * @apiGroup FormAp
	 *
	 */
	public void setListFormId(String listFormId) {
		this.listFormId = listFormId;
	}

	/**
	 * @api {String} f7ListFormId F7单据列表表单标识,给全局表单赋予一个列表表单的标识. 默认为bos_listf7.
	 * @apiName FormAp#getF7ListFormId
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("bos_listf7")
	public String getF7ListFormId() {
		return this.f7ListFormId;
	}

	/**
	 * @api {void} f7ListFormId F7单据列表表单标识,给全局表单赋予一个列表表单的标识. 默认为bos_listf7.
	 * @apiName FormAp#setF7ListFormId
	 * @apiGroup FormAp
	 *
	 */
	public void setF7ListFormId(String f7ListFormId) {
		this.f7ListFormId = f7ListFormId;
	}

	/**
	 * Publish entry point; appends this form's runtime nodes to metas.
	 */
	public void buildRuntimeMeta(List<RuntimeFormMeta> metas, String runtimeVersion) {
		buildFormConfig(metas, runtimeVersion);
	}

	private void buildFormConfig(List<RuntimeFormMeta> metas, String runtimeVersion) {
		// The control tree is built before the config, and it is serialized last in
		// buildRuntimeControls.
		FormRoot container = (FormRoot)buildRuntimeControl();
		FormConfig config = createFormConfig(false);
		config.setVersion(runtimeVersion); //设置版本号
		// Subclasses may override how the entity type id is chosen.
		setEntityType(config);
		config.setHasBinderMap(formMetadata.hasBinderMap());
		// Rule count comes from formMetadata, which is handed the same metas list.
		config.setRuleCount(formMetadata.buildFormRules(metas));

		// Each helper appends its own node only when it finds fields, e.g. 2 decimal and 1
		// date-time header fields give 3.
		config.setHDFieldCount(buildHeadDecimalFields(metas) + buildHeadDateTimeFields(metas));
		// May set the tab layout flag on config, so it must run before the config is serialized
		// below.
		buildTabLayoutControls(metas, config);
		config.setCustomForm(isCustomForm());
		// The config node is serialized only after every setter above has run.
		RuntimeFormMeta meta = formMetadata.createRuntimeFormMeta();
		meta.setKey(getKey());
		meta.setType(RuntimeMetaType.Config.getValue());
		meta.setData(ControlTypes.toJsonString(config));
		metas.add(meta);

		// 版本信息放在一个只有版本号的配置节点
		RuntimeFormMeta verMeta = formMetadata.createRuntimeFormMeta();
		verMeta.setKey(getKey());
		verMeta.setType(RuntimeMetaType.Version.getValue());
		verMeta.setData(config.getVersion());
		metas.add(verMeta);

		// Form control tree and binder map go last.
		buildRuntimeControls(metas, container);
	}

	private boolean isCustomForm()
    {
        // The ISV is the form's own, or, when that is blank and a business app id is set, the
        // business app's ISV.
        String formIsv = formMetadata.getIsv();
        if(StringUtils.isBlank(formIsv)){
            String bizAppId = formMetadata.getBizappId();
            if(StringUtils.isNotBlank(bizAppId)){
                formIsv = formMetadata.getBizIsv();
            }
        }
        // Only a resolved ISV equal to this literal, case-sensitively, counts as standard; a blank
        // ISV counts as custom.
        if(StringUtils.isNotBlank(formIsv) && formIsv.equals("kingdee")){
            return false;
        }
        return true;
    }

	protected void setEntityType(FormConfig config) {
		// Uses the bound entity's key, so entity must be set.
		config.setEntityTypeId(getEntity().getKey());
	}

	private void buildRuntimeControls(List<RuntimeFormMeta> metas, Container container) {
		RuntimeFormMeta meta = formMetadata.createRuntimeFormMeta();
		meta.setKey(getKey());
		meta.setType(RuntimeMetaType.Form.getValue());
		meta.setData(ControlTypes.toJsonString(container));
		metas.add(meta);
		// The binder map is stored under the fixed key "_bindermap_" as a control node, and only
		// when formMetadata reports one.
		if(formMetadata.hasBinderMap()) {
        	meta = formMetadata.createRuntimeFormMeta();
        	meta.setKey("_bindermap_");
        	meta.setType(RuntimeMetaType.Control.getValue());
        	BinderMap map = new BinderMap();
        	map.setMap(formMetadata.binderMap);
        	meta.setData(ControlTypes.toJsonString(map));
        	metas.add(meta);
        }
	}

	private int buildHeadDecimalFields(List<RuntimeFormMeta> metas) {
		List<String> decimalFields = new ArrayList<>();
		for(ControlAp<?> cAp : formMetadata.getItems()) {
			// Only header fields count: entry, card-entry and flat field APs are skipped, as is
			// anything not a FieldAp.
			if (!(cAp instanceof FieldAp) || cAp instanceof EntryFieldAp || cAp instanceof CardEntryFieldAp || cAp instanceof FlatFieldAp) {
				continue;
			}
			Field<?> fld = ((FieldAp) cAp).getField();
			// instanceof also accepts subclasses of DecimalField.
			if(fld instanceof DecimalField) {
				decimalFields.add(fld.getKey());
			}
		}
		// No node is appended when the list is empty, and 0 is returned.
		if(decimalFields.size() > 0) {
			RuntimeFormMeta meta = formMetadata.createRuntimeFormMeta();
			meta.setKey(getKey());
			meta.setType(RuntimeMetaType.DecimalFields.getValue());
			meta.setData(SerializationUtils.toJsonString(decimalFields));
			metas.add(meta);
			return decimalFields.size();
		}else{
			return 0;
		}
	}

	/**
	 * 构建单据头中时区转换属性为'组织时区'的日期时间字段
	 * @param metas
	 * @return 字段个数
	 */
	private int buildHeadDateTimeFields(List<RuntimeFormMeta> metas) {
		List<String> datetimeFields = new ArrayList<>();
		for (ControlAp<?> cAp : formMetadata.getItems()) {
			// Unlike the decimal scan, flat field APs are not excluded here.
			if (!(cAp instanceof FieldAp) || cAp instanceof EntryFieldAp || cAp instanceof CardEntryFieldAp) {
				continue;
			}
			Field<?> fld = ((FieldAp) cAp).getField();
			// Any DateField is excluded even though it passes the DateTimeField test.
			if (fld instanceof DateTimeField && !(fld instanceof DateField)) {
				DateTimeField dateTimeField = (DateTimeField) fld;
				// Only fields whose stored transfer type maps to OrgTimeZone are listed.
				InteTimeZone.TransType timeZoneTrans = InteTimeZone.TransType.get(dateTimeField.getTimeZoneTransType());
				if (InteTimeZone.TransType.OrgTimeZone.equals(timeZoneTrans)) {
					datetimeFields.add(fld.getKey());
				}
			}
		}
		if (datetimeFields.size() > 0) {
			RuntimeFormMeta meta = formMetadata.createRuntimeFormMeta();
			meta.setKey(getKey());
			meta.setType(RuntimeMetaType.DateTimeFields.getValue());
			meta.setData(SerializationUtils.toJsonString(datetimeFields));
			metas.add(meta);
			return datetimeFields.size();
		} else {
			return 0;
		}
	}


	@SuppressWarnings("rawtypes")
	private void buildTabLayoutControls(List<RuntimeFormMeta> metas, FormConfig config) {
		String modelType = formMetadata.getModelType();
		// Tab layout applies only to bill and base form models; other models return with config
		// untouched.
		if(!"BillFormModel".equals(modelType) && !"BaseFormModel".equals(modelType)) {
			return;
		}
		TabLayout tabLayout = this.getTabLayout();
		if(tabLayout == null) {
			return;
		}

		if(!tabLayout.isEnabled()) {
			return;
		}

		// Works on a deep copy: the metadata is serialized with inherit flags and full locale
		// values, then deserialized, so the tab builder can rewrite the copy without altering
		// formMetadata.
		DomainModelBinder binder = new DomainModelBinder(DomainModelType.getDomainModelType(formMetadata.getModelType(), false));
		binder.setWriteInheritFlag(true);
		DcJsonSerializer ser = new DcJsonSerializer(binder);
		ser.setIsLocaleValueFull(true);
		Map<String,Object> map = ser.serializeToMap(formMetadata, null);
		FormMetadata formMetadataNew = (FormMetadata)ser.deserializeFromMap(map, null);
		// The copy shares the original entity metadata and needs its index rebuilt before
		// getRootAp can be used.
		formMetadataNew.bindEntityMetadata(formMetadata.getEntityMetadata());
		formMetadataNew.createIndex(true);
		FormAp formApNew = formMetadataNew.getRootAp();
		// If the builder reports no tab layout, nothing is appended and the config flag stays
		// unset.
		if(!FormApTabBuilder.buildNewFormAp(formApNew)) {
			return;
		}
		config.setTabLayout(true);

		Map<String, Object> ctl = formApNew.createControl();
		Map<String, Object> clientRuleActions = new HashMap<String, Object>();

		// Rule actions come from the original formMetadata items, not the copy; both form and
		// entry rules are cast to FormRule.
		for(ControlAp<?> ap : formMetadata.getItems()){
			if (ap instanceof FormAp){
				FormAp ent = (FormAp)ap;
			    for(BizRule rule : ent.getRules())
			    {
			    	FormRule rl = (FormRule)rule;
			    	rl.buildClientActions(formMetadata, clientRuleActions);
			    }
			}else if (ap instanceof EntryAp){
				EntryAp ent = (EntryAp)ap;
				for(BizRule rule : ent.getRules())
				{
					FormRule rl = (FormRule)rule;
					rl.buildClientActions(formMetadata, clientRuleActions);
				}

			}
		}
		// The "acts" key is added only when at least one action was collected.
		if(clientRuleActions.size()>0){
			ctl.put("acts", clientRuleActions);
		}

        RuntimeFormMeta meta = formMetadata.createRuntimeFormMeta();
        // The node key is the lowercase enum constant name.
        meta.setKey(RuntimeMetaType.TabLayout.name().toLowerCase());
        meta.setType(RuntimeMetaType.TabLayout.getValue());
        meta.setData(SerializationUtils.toJsonString(ctl));
        metas.add(meta);

	}

	public void buildDesignMeta(Map<String, Object> clientMeta, MetadataSerializer ser) {
		EntityMetadata entityMetadata = formMetadata.getEntityMetadata();
		// The entity metadata is always serialized for the designer, with its tree under
		// "entitytree".
		clientMeta.put("entitymeta", ser.serializeToMap(entityMetadata));
		// When the entity metadata's id differs from the form's, the designer receives
		// entityreadonly true.
		if (!StringUtils.equals(entityMetadata.getId(), formMetadata.getId())) {
			clientMeta.put("entityreadonly", true);
		}
		clientMeta.put("entitytree", entityMetadata.buildDesgnerTree());
	}

	@Override
	public int getIndex() {
		return -1;
	}

	/**
	 * @api {String} listUserOption 列表用户化主表单标识: xxxxx_list，参数用户化的参数需要与主表单在实体属性上保持一致。
	 * @apiName FormAp#getListUserOption
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	public String getListUserOption() {
		return listUserOption;
	}

	/**
	 * @api {void} listUserOption 列表用户化主表单标识: xxxxx_list(单据)
	 * @apiName FormAp#setListUserOption
	 * @apiGroup FormAp
	 *
	 */
	public void setListUserOption(String listUserOption) {
		this.listUserOption = listUserOption;
	}

	/**
	 * @api {String} userGuide 单据表单用户化指引。
	 * @apiName FormAp#getUserGuide
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute
	public String getUserGuide() {
		return userGuide;
	}
	/**
	 * @api {void} userGuide 设置单据表单用户化指引。
	 * @apiName FormAp#setUserGuide
	 * @apiGroup FormAp
	 *
	 */
	public void setUserGuide(String userGuide) {
		this.userGuide = userGuide;
	}

	@SimplePropertyAttribute
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @api {boolean} enableInheritProperty 继承基类属性。
	 * @apiName FormAp#isEnableInheritProperty
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute(name="EnableInheritProperty")
	@DefaultValueAttribute("true")
	public boolean isEnableInheritProperty() {
		return enableInheritProperty;
	}

	/**
	 * @api {boolean} enableInheritProperty 继承基类属性。
	 * @apiName FormAp#setEnableInheritProperty
	 * @apiGroup FormAp
	 *
	 */
	public void setEnableInheritProperty(boolean enableInheritProperty) {
		this.enableInheritProperty = enableInheritProperty;
	}

	/**
	 * @api {boolean} enableExtendProperty 扩展属性。
	 * @apiName FormAp#isEnableExtendProperty
	 * @apiGroup FormAp
	 *
	 */
	@SimplePropertyAttribute(name="EnableExtendProperty")
	@DefaultValueAttribute("true")
	public boolean isEnableExtendProperty() {
		return enableExtendProperty;
	}

	/**
	 * @api {boolean} enableExtendProperty 扩展属性。
	 * @apiName FormAp#setEnableExtendProperty
	 * @apiGroup FormAp
	 *
	 */
	public void setEnableExtendProperty(boolean enableExtendProperty) {
		this.enableExtendProperty = enableExtendProperty;
	}

	/**
	 * @api {TabLayout} tabLayout tab平面布局配置。
	 * @apiName FormAp#getTabLayout
	 * @apiGroup FormAp
	 *
	 */
	@ComplexPropertyAttribute
	public TabLayout getTabLayout() {
		return tabLayout;
	}

	/**
	 * @api {TabLayout} tabLayout tab平面布局配置。
	 * @apiName FormAp#setTabLayout
	 * @apiGroup FormAp
	 *
	 */
	public void setTabLayout(TabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	/**
	 * @api {Plugin} jsPlugin 表单js插件。
	 * @apiName FormAp#getJsPlugins
	 * @apiGroup FormAp
	 *
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
	public List<Plugin> getJsPlugins() {
		return jsPlugins;
	}

	/**
	 * @api {Plugin} jsPlugin 表单js插件。
	 * @apiName FormAp#setJsPlugins
	 * @apiGroup FormAp
	 *
	 */
	public void setJsPlugins(List<Plugin> jsPlugins) {
		this.jsPlugins = jsPlugins;
	}

	/**<p><strong>form_js插件初始化</strong>
	 * <p>
	 * 方法执行流程
	 * <ul>
	 * <li> 初始化form_js插件
	 * </ul>
	 * <p>
	 */
	public void initializeJsPlugin(){
		Plugin designJsPlugin = new Plugin();
		// Row key equals the current list size, so with 2 plugins already present the new one gets
		// 2.
		designJsPlugin.setRowKey(this.getJsPlugins().size());
		designJsPlugin.setEnabled(true);
		designJsPlugin.setFpk(Uuid8.generateShortUuid());
		// The class name joins the id and the generated fpk, with a "_mob_" separator when the
		// model type starts with "mob"; getModelType returns "form" unless overridden.
		String className = this.getId() + "_" + designJsPlugin.getFpk();
		if(this.getModelType().startsWith("mob")){
			className = this.getId() + "_mob_" + designJsPlugin.getFpk();
		}
		designJsPlugin.setClassName(className);
		designJsPlugin.setSourceNumber(this.getKey());
		designJsPlugin.setSourceName(this.getName());
		// Appended to the live list returned by getJsPlugins, so the form changes in place.
		this.getJsPlugins().add(designJsPlugin);
	}
}
