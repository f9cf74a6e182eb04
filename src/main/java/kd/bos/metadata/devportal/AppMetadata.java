package kd.bos.metadata.devportal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.devportal.AppElement;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMeta;

/**
 * 应用元数据
 * <p>
 * A business app as designed in the developer portal: the app element (names, home page, open
 * type, visibility and deploy status) and its menus. It is stored as DesignAppMeta rows in
 * T_META_BIZAPP and built into the app and menu runtime rows by AppMetaDaoPlugin.
 */
public class AppMetadata extends AbstractMetadata {

	private static final long serialVersionUID = -4207331949466823184L;

	/**
	 * 应用的模型类型
	 */
	private static final String APP_MODEL = "AppModel";

	/*
	 * 应用编码
	 */
	private String number;

	/*
	 * 所属云ID
	 */
	private String bizCloudID;

	/*
	 * 应用元素
	 */
	private AppElement appElement = new AppElement();

	/*
	 * 应用菜单
	 */
	private List<AppMenuElement> appMenus = new ArrayList<>();

	public AppMetadata() {
		// Set in the constructor, so every app, new or read, carries the AppModel model type.
		setModelType(APP_MODEL);
	}

	/**
	 * 应用编码
	 */
	@SimplePropertyAttribute(name = "Number")
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * 所属云ID
	 */
	@SimplePropertyAttribute(name = "BizCloudID")
	public String getBizCloudID() {
		return bizCloudID;
	}

	public void setBizCloudID(String bizCloudID) {
		this.bizCloudID = bizCloudID;
	}

	/**
	 * 应用元素
	 */
	@ComplexPropertyAttribute(name = "AppElement")
	public AppElement getAppElement() {
		return appElement;
	}

	public void setAppElement(AppElement appElement) {
		this.appElement = appElement;
	}

	/**
	 * 应用菜单, in design order. The list is live: a menu added here is built with the others.
	 */
	@CollectionPropertyAttribute(name = "AppMenus", collectionItemPropertyType = AppMenuElement.class)
	public List<AppMenuElement> getAppMenus() {
		return appMenus;
	}

	/**
	 * 菜单ID与菜单的映射
	 * <p>
	 * Built from the current menus on every call, so it follows changes to getAppMenus; a menu
	 * without an id is left out.
	 */
	public Map<String, AppMenuElement> getMapMenus() {
		// LinkedHashMap keeps design order. With a duplicate id the later menu replaces the
		// earlier one's value but keeps the earlier position.
		Map<String, AppMenuElement> map = new LinkedHashMap<>(appMenus.size());
		for (AppMenuElement menu : appMenus) {
			// Null menus and menus without an id cannot be looked up, so they are skipped.
			if (menu != null && menu.getId() != null) {
				map.put(menu.getId(), menu);
			}
		}
		return map;
	}

	@Override
	public IDataEntityType getDesingerMetaType() {
		return OrmUtils.getDataEntityType(DesignAppMeta.class);
	}

	@Override
	public IDataEntityType getDesingerMetaLType() {
		return OrmUtils.getDataEntityType(DesignAppMetaL.class);
	}

	/**
	 * Besides the shared fields, the app number and cloud come from the design row.
	 */
	@Override
	public void convertFromDesignMeta(DesignMeta designMeta) {
		super.convertFromDesignMeta(designMeta);
		// The number is copied from any design row; the cloud only from a DesignAppMeta row, so
		// for other rows it keeps its value.
		setNumber(designMeta.getNumber());
		if (designMeta instanceof DesignAppMeta) {
			setBizCloudID(((DesignAppMeta) designMeta).getBizCloudId());
		}
	}

	@Override
	protected void setDesignMeta(DesignMeta designMeta) {
		super.setDesignMeta(designMeta);
		// Mirror of convertFromDesignMeta: number always, cloud only into a DesignAppMeta row.
		designMeta.setNumber(getNumber());
		if (designMeta instanceof DesignAppMeta) {
			((DesignAppMeta) designMeta).setBizCloudId(getBizCloudID());
		}
	}

	/**
	 * 填充术语文本
	 * <p>
	 * The terms are keyed by item id: the app's own id stands for the app element, a menu's id
	 * for that menu. Each text property named in the terms takes the texts of its languages,
	 * over what it had; properties that are not texts are left alone.
	 */
	@Override
	public void fillTermRes(Map<String, Map<String, Object>> termRes) {
		if (termRes == null || termRes.isEmpty()) {
			return;
		}
		// Built once before the loop, so every item is matched against the menus as they were when
		// the call began.
		Map<String, AppMenuElement> menus = getMapMenus();
		for (Map.Entry<String, Map<String, Object>> item : termRes.entrySet()) {
			// An item id equal to the app's own id always means the app element, even if a menu
			// has the same id.
			Object element = item.getKey().equals(getId()) ? appElement : menus.get(item.getKey());
			if (element == null || item.getValue() == null) {
				continue;
			}
			IDataEntityType type = OrmUtils.getDataEntityType(element.getClass());
			for (Map.Entry<String, Object> term : item.getValue().entrySet()) {
				IDataEntityProperty property = type.getProperties().get(term.getKey());
				// Unknown properties, values that are not maps and properties that are not
				// LocaleString are skipped without error.
				if (property == null || !(term.getValue() instanceof Map)
						|| !LocaleString.class.isAssignableFrom(property.getPropertyType())) {
					continue;
				}
				LocaleString value = (LocaleString) property.getValue(element);
				// A missing text starts empty, so the terms still apply to it.
				if (value == null) {
					value = new LocaleString();
				}
				for (Map.Entry<?, ?> text : ((Map<?, ?>) term.getValue()).entrySet()) {
					// Null texts are skipped, so that language keeps its earlier text.
					if (text.getValue() != null) {
						// Keys and values are turned into strings, so non-string keys and values
						// are stored by their string form.
						value.setItem(String.valueOf(text.getKey()), text.getValue().toString());
					}
				}
				// Written back every time, so a LocaleString created above reaches the element.
				property.setValue(element, value);
			}
		}
	}
}
