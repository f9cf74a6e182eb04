/*
 * Base for control APs. It holds a control's layout and style settings plus visible and lock state
 * lists, and builds three things from them: a client map through createControl, a designer map
 * through createDesignerControl, and a server-side control through buildRuntimeControl.
 * buildRuntimeControl fires a hook, creates the runtime type found by reflecting on the AP's
 * ControlAp type argument, and then copies the simple properties; subclasses override these steps.
 * The visible and lock lists are comma-separated state names, turned into bit masks through two
 * shared static maps. formMetadata is set from outside; addBuildError and sendPermissionId2Front
 * need it and do nothing without it.
 */
package kd.bos.metadata.form;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.Control;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.entity.operation.Operation;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

/**
 * 控件外观(AP)的基类.<br>
 * <br>
 * 一个AP描述表单上的一个控件：设计器读写它的属性，运行时由它生成客户端控件描述(createControl)和服务端控件对象(buildRuntimeControl)。
 *
 * @param <T> 运行时控件类型
 */
@SdkPublic
public class ControlAp<T extends Control> extends AbstractElement {
	private static final long serialVersionUID = -1925318325706227307L;

	/**
	 * 可见性位标记：每个状态占一位，"init"只用于可见性，锁定中不存在该位。
	 */
	protected static final Map<String, Integer> mapVisible = new HashMap<String, Integer>(6);
	/**
	 * 锁定位标记，与可见性的位相同。
	 */
	protected static final Map<String, Integer> mapLock = new HashMap<String, Integer>(5);

	static {
		// Bits are new 1, edit 2, view 4, init 8, submit 16 and audit 32. All six ORed together
		// give 63, the value getVisibleValue returns for a null list.
		mapVisible.put("new", 1);
		mapVisible.put("edit", 2);
		mapVisible.put("view", 4);
		mapVisible.put("init", 8);
		mapVisible.put("submit", 16);
		mapVisible.put("audit", 32);

		// The lock map has no 8, so "init" in a lock list is ignored and the largest lock mask is
		// 1|2|4|16|32 = 55.
		mapLock.put("new", 1);
		mapLock.put("edit", 2);
		mapLock.put("view", 4);
		mapLock.put("submit", 16);
		mapLock.put("audit", 32);
	}

	/**
	 * 所属的表单元数据，由FormMetadata.createIndex设置
	 */
	protected transient FormMetadata formMetadata;

	private int index;
	/**
	 * The default lists all six states, so an AP that never sets visible gets mask 63.
	 */
	private String visible = "init,new,edit,view,submit,audit";
	/**
	 * A null lock gives mask 0, meaning nothing is locked.
	 */
	private String lock;
	/**
	 * A hidden control is dropped from its container's client output and goes to the runtime
	 * hidden items. An invisible one is still output, but with visibility forced to 0.
	 */
	private boolean hidden;
	private boolean invisible;
	private String tableHeaderCellBackColor;
	private LocaleString width;
	private LocaleString height;
	private String foreColor;
	private String backColor;
	/**
	 * 12 is the default and is not written to the client map. Any other size goes out as "fs".
	 */
	private int fontSize = 12;
	private String textAlign;
	private String radius;
	private int grow;
	private boolean autoTextWrap;

	/**
	 * 所属的表单元数据
	 */
	public FormMetadata getFormMetadata() {
		return formMetadata;
	}

	public void setFormMetadata(FormMetadata formMetadata) {
		this.formMetadata = formMetadata;
	}

	/**
	 * 在父容器中的排列序号
	 */
	@SimplePropertyAttribute
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 可见性：逗号分隔的状态列表(init,new,edit,view,submit,audit)。
	 */
	@SimplePropertyAttribute
	@DefaultValueAttribute("init,new,edit,view,submit,audit")
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * 锁定性：逗号分隔的状态列表(new,edit,view,submit,audit)。
	 */
	@SimplePropertyAttribute
	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	/**
	 * 是否隐藏(不输出到界面)
	 */
	@SimplePropertyAttribute(name = "Hidden")
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * 是否不可见：不可见的控件仍输出到界面，只是可见性为0
	 */
	@SimplePropertyAttribute(name = "Invisible")
	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	/**
	 * 表格列头单元格的背景色
	 */
	@SimplePropertyAttribute(name = "TableHeaderCellBackColor")
	public String getTableHeaderCellBackColor() {
		return tableHeaderCellBackColor;
	}

	public void setTableHeaderCellBackColor(String tableHeaderCellBackColor) {
		this.tableHeaderCellBackColor = tableHeaderCellBackColor;
	}

	@SimplePropertyAttribute
	public LocaleString getWidth() {
		return width;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	@SimplePropertyAttribute
	public LocaleString getHeight() {
		return height;
	}

	public void setHeight(LocaleString height) {
		this.height = height;
	}

	@SimplePropertyAttribute
	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	@SimplePropertyAttribute
	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("12")
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	@SimplePropertyAttribute
	public String getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	/**
	 * 圆角
	 */
	@SimplePropertyAttribute
	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	/**
	 * 弹性布局中的放大比例，0表示不放大
	 */
	@SimplePropertyAttribute(name = "Grow")
	public int getGrow() {
		return grow;
	}

	public void setGrow(int grow) {
		this.grow = grow;
	}

	/**
	 * 文本超长时是否自动换行
	 */
	@SimplePropertyAttribute(name = "AutoTextWrap")
	public boolean isAutoTextWrap() {
		return autoTextWrap;
	}

	public void setAutoTextWrap(boolean autoTextWrap) {
		this.autoTextWrap = autoTextWrap;
	}

	/**
	 * A null list gives every bit (63) and a blank one gives 0. Unknown names are dropped, so
	 * "new,view,foo" gives 1|4 = 5.
	 */
	public int getVisibleValue() {
		String vis = this.getVisible();
		if (vis == null) {
			return 63;
		}
		if (StringUtils.isBlank(vis)) {
			return 0;
		}
		int ret = 0;
		// Each part is trimmed, so " new, view" still matches both states.
		for (String str : vis.split(",")) {
			Integer bit = mapVisible.get(str.trim());
			if (bit != null) {
				// Duplicate names are harmless because OR is idempotent: "edit,edit" gives 2.
				ret = ret | bit;
			}
		}
		return ret;
	}

	/**
	 * A blank list means nothing is locked. "init" has no lock bit, so "init,edit" gives 2.
	 */
	protected int getLockValue(String rawLockValue) {
		if (StringUtils.isBlank(rawLockValue)) {
			return 0;
		}
		int ret = 0;
		for (String str : rawLockValue.split(",")) {
			Integer bit = mapLock.get(str.trim());
			if (bit != null) {
				ret = ret | bit;
			}
		}
		return ret;
	}

	/**
	 * 生成客户端控件描述。id为控件标识，可见性和锁定性以位标记输出，只输出与默认值不同的样式。
	 */
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = new HashMap<String, Object>();
		// On the client, id is the control key, not the element id. The designer map carries both.
		ctl.put("id", this.getKey());
		// An invisible control is still sent, with visibility 0 whatever its visible list says.
		ctl.put("vi", this.isInvisible() ? 0 : this.getVisibleValue());
		// A zero lock mask is left out, so unlocked controls carry no "l" entry.
		int lo = this.getLockValue(this.getLock());
		if (lo != 0) {
			ctl.put("l", lo);
		}
		// Width and height are sent only when they are present and not empty.
		if (this.getWidth() != null && !this.getWidth().isEmpty()) {
			ctl.put("w", this.getWidth());
		}
		if (this.getHeight() != null && !this.getHeight().isEmpty()) {
			ctl.put("h", this.getHeight());
		}
		if (StringUtils.isNotBlank(this.getForeColor())) {
			ctl.put("fc", this.getForeColor());
		}
		if (StringUtils.isNotBlank(this.getBackColor())) {
			ctl.put("bc", this.getBackColor());
		}
		if (this.getFontSize() != 12) {
			ctl.put("fs", this.getFontSize());
		}
		if (StringUtils.isNotBlank(this.getTextAlign())) {
			ctl.put("text-align", this.getTextAlign());
		}
		if (StringUtils.isNotBlank(this.getRadius())) {
			ctl.put("rd", this.getRadius());
		}
		if (this.getGrow() != 0) {
			ctl.put("gr", this.getGrow());
		}
		if (this.isAutoTextWrap()) {
			ctl.put("atw", true);
		}
		return ctl;
	}

	/**
	 * 生成设计器的控件描述：类型取AP类的简单类名。
	 */
	public Map<String, Object> createDesignerControl() {
		Map<String, Object> ctl = new HashMap<String, Object>();
		// Uses capitalized keys, unlike the short lowercase keys of createControl. Type is the AP
		// class's simple name, for example "CardEntryAp".
		ctl.put("Id", this.getId());
		ctl.put("Key", this.getKey());
		ctl.put("Type", this.getClass().getSimpleName());
		ctl.put("ParentId", this.getParentId());
		ctl.put("Name", this.getName());
		return ctl;
	}

	/**
	 * 创建运行时控件对象，并设置其属性。
	 */
	public T buildRuntimeControl() {
		// The hook runs before the instance exists, and properties are set only once it is
		// created. This order lets ContainerAp build its children inside
		// setRuntimeSimpleProperties.
		fireBeforeCreateRuntimeControl();
		T ctl = createRuntimeControl();
		setRuntimeSimpleProperties(ctl);
		return ctl;
	}

	/**
	 * 创建运行时控件前触发，子类可在此准备数据。
	 */
	public void fireBeforeCreateRuntimeControl() {
	}

	/**
	 * 创建运行时控件对象。默认创建AP类声明的运行时控件类型(ControlAp的类型参数)的实例，类型参数不是具体类时创建基础控件。
	 */
	@SuppressWarnings("unchecked")
	protected T createRuntimeControl() {
		Class<?> ctlType = getRuntimeControlType();
		try {
			// Needs an accessible no-argument constructor. Any reflective failure, such as a
			// missing or private constructor, becomes an IllegalStateException naming the type and
			// this AP's key.
			return (T) ctlType.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create runtime control " + ctlType.getName() + " for " + getKey(), e);
		}
	}

	/**
	 * Walks up from this AP's class to the ControlAp&lt;T&gt; it extends and returns T when T is a
	 * concrete class, for example MobTableColumn for MobTableColumnAp. Otherwise Control.
	 */
	private Class<?> getRuntimeControlType() {
		Class<?> cls = this.getClass();
		// A plain ControlAp instance never enters the loop and gets Control.
		while (cls != null && cls != ControlAp.class) {
			Type sup = cls.getGenericSuperclass();
			// Only the superclass that is exactly ControlAp<...> is examined. If its argument is a
			// type variable or an abstract class, the search stops and falls back to Control. For
			// example, ContainerAp extends ControlAp<Container>, so any ContainerAp subclass
			// resolves to Container.
			if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == ControlAp.class) {
				Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
				if (arg instanceof Class && !Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
					return (Class<?>) arg;
				}
				break;
			}
			cls = cls.getSuperclass();
		}
		return Control.class;
	}

	/**
	 * 设置运行时控件的简单属性：id、标识、标题、可见性和锁定性。
	 */
	protected void setRuntimeSimpleProperties(T ctl) {
		// The caption comes from the element name. Visibility uses the same invisible override as
		// createControl, so the client and server values agree.
		ctl.setId(this.getId());
		ctl.setKey(this.getKey());
		ctl.setCaption(this.getName());
		ctl.setDesignHidden(this.isHidden());
		ctl.setVisible(this.isInvisible() ? 0 : this.getVisibleValue());
		ctl.setLock(this.getLockValue(this.getLock()));
	}

	/**
	 * 按idMap重置实体元素id(字段id、分录id)，基类没有引用实体元素。
	 */
	public void resetEntityItemId(Map<String, String> idMap) {
	}

	/**
	 * 记录一个构建错误到所属的表单元数据；没有表单元数据时忽略。
	 */
	protected void addBuildError(int level, String propertyName, String error) {
		// Errors are dropped while the AP is not attached to a form.
		if (formMetadata == null) {
			return;
		}
		ErrorInfo info = new ErrorInfo();
		// The error is recorded as a "form" error, with this AP's id as the item.
		info.setItemId(getId());
		info.setPropertyName(propertyName);
		info.setType("form");
		info.setLevel(level);
		info.setError(error);
		// Whether two infos match is decided by ErrorInfo's equality, so a repeated report is
		// stored once.
		if (formMetadata.getBuildErrors().contains(info)) {
			return;
		}
		formMetadata.addError(info);
	}

	/**
	 * 把操作对应的权限项id传给前端：按操作标识在实体的操作中查找，找到且有权限项时写入"permissionId"。
	 */
	protected void sendPermissionId2Front(Map<String, Object> ctl, String operationKey) {
		// A blank key, or any missing link from formMetadata to entity metadata to root entity,
		// ends the call with ctl unchanged.
		if (StringUtils.isBlank(operationKey) || formMetadata == null || formMetadata.getEntityMetadata() == null
				|| formMetadata.getEntityMetadata().getRootEntity() == null) {
			return;
		}
		for (Operation op : formMetadata.getEntityMetadata().getRootEntity().getOperations()) {
			// Stops at the first operation whose key matches. A match without a permission item
			// adds nothing, and later matches are not examined.
			if (StringUtils.equals(operationKey, op.getKey())) {
				if (StringUtils.isNotBlank(op.getPermissionItemId())) {
					ctl.put("permissionId", op.getPermissionItemId());
				}
				return;
			}
		}
	}
}
