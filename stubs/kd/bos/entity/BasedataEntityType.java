// Replaces the platform entity module's runtime type of a base data entity: its number, name and master-data settings.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.property.BasedataTypeEnum;
import kd.bos.entity.property.EntityTreeNode;

public class BasedataEntityType extends BillEntityType {
	private String numberProperty;
	private String nameProperty;
	private String flexProperty;
	private boolean enableNameVersion;
	private int masteridType;
	private String masteridPropName;
	private String customControllerProperty;
	private List<Plugin> basedataControllersProp = new ArrayList<>();

	/** Key of the number field; empty when the base data has none. */
	public String getNumberProperty() {
		return numberProperty;
	}

	public void setNumberProperty(String numberProperty) {
		this.numberProperty = numberProperty;
	}

	/** Key of the name field; empty when the base data has none. */
	public String getNameProperty() {
		return nameProperty;
	}

	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	/** Key of the flex field. */
	public String getFlexProperty() {
		return flexProperty;
	}

	public void setFlexProperty(String flexProperty) {
		this.flexProperty = flexProperty;
	}

	/** Whether the base data keeps the names it had before. */
	public boolean isEnableNameVersion() {
		return enableNameVersion;
	}

	public void setEnableNameVersion(boolean enableNameVersion) {
		this.enableNameVersion = enableNameVersion;
	}

	/** How the rows refer to a master row: 0 none, 1 an id of their own, 2 a master base data. */
	public int getMasteridType() {
		return masteridType;
	}

	public void setMasteridType(int masteridType) {
		this.masteridType = masteridType;
	}

	/** Key of the master id field. */
	public String getMasteridPropName() {
		return masteridPropName;
	}

	public void setMasteridPropName(String masteridPropName) {
		this.masteridPropName = masteridPropName;
	}

	/** Class of the controller that decides which rows a user may use. */
	public String getCustomControllerProperty() {
		return customControllerProperty;
	}

	public void setCustomControllerProperty(String customControllerProperty) {
		this.customControllerProperty = customControllerProperty;
	}

	/** Plug-ins that control the use of the base data, in run order. */
	public List<Plugin> getBasedataControllersProp() {
		return basedataControllersProp;
	}

	public void setBasedataControllersProp(List<Plugin> basedataControllersProp) {
		this.basedataControllersProp = basedataControllersProp;
	}

	/**
	 * The designer's tree nodes for the properties of this base data as reached through the
	 * referring field the node describes: one node per head property, its id the field key and
	 * the property name ("material.number"), its name the field caption and the property caption.
	 * Entries are not listed. Without isAllNode, properties that have no column are left out;
	 * without withPrimaryKey, so is the primary key.
	 */
	public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode node, boolean withPrimaryKey, boolean isAllNode) {
		List<Map<String, Object>> nodes = new ArrayList<>();
		for (IDataEntityProperty p : getProperties()) {
			if (p instanceof ICollectionProperty) {
				continue;
			}
			if (p == getPrimaryKey() ? !withPrimaryKey : !isAllNode && p.isDbIgnore()) {
				continue;
			}
			Map<String, Object> col = new HashMap<>();
			String caption = p.getDisplayName() == null ? p.getName() : p.getDisplayName().toString();
			col.put("Id", node.getKey() + "." + p.getName());
			col.put("Name", node.getName() + "." + caption);
			col.put("Type", "ListColumnAp");
			col.put("CreateType", 1);
			col.put("IsMulti", node.getBasedataType() == BasedataTypeEnum.MulBaseData);
			col.put("Custom", false);
			col.put("EntryEntity", node.isEntry());
			col.put("IsBaseData", p instanceof IComplexProperty);
			col.put("BaseEntityId", node.getBaseEntityId());
			col.put("IsFieldPropAliasEmpty", node.isFieldPropAliasEmpty());
			nodes.add(col);
		}
		return nodes;
	}
}
