/*
 * Holds the settings that the property-tree helpers read while building. It also has two resolvers
 * that turn a basedata or item-class property into the set of entity numbers it refers to, and
 * canAddProperty compares these sets to decide whether a candidate matches matchedProperty. The
 * set for matchedProperty is computed lazily and cached, and setMatchedProperty clears that cache
 * so the next read recomputes it. Most settings are flags whose defaults are set at declaration,
 * while selectedEntity is a live set reached through its getter.
 */
package kd.bos.metadata.treebuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.property.MasterBasedataProp;
import kd.sdk.annotation.SdkPublic;

/**
 * 属性树构建选项
 */
@SdkPublic
public class PropTreeBuildOption extends BuildOption {
	
	private String currentEntity;
	
	// 是否包含子实体
	private boolean includeChildEntity = true;

	// 是否包含父实体
	private boolean includeParentEntity = true;

	// 是否特殊处理多基础资料
	private boolean specialTreatmentMulBDProp = false;

	// 是否输出属性编号
	private boolean testIncludeFiledNumber = false;

	// 选择的实体
	private HashSet<String> selectedEntity = new HashSet<>();

	// 匹配的属性
	private IDataEntityProperty matchedProperty = null;

	// 匹配属性为ItemClassProp时，其参考的实体编号（延迟解析）
	private Set<String> matchedItemClassTypes = null;

	// 是否只处理物理字段
	private boolean onlyPhysicsField = true;

	// 是否构建动态标识 false
	private boolean dynamicText = false;

	// 是否包含内码字段 false
	private boolean includePKField = false;

	// 是否包含基础资料的内码属性 true
	private boolean includeBDPropPK = true;

	// 是否包含基础资料的引用字段属性 true
	private boolean includeBDRefProp = true;

	// 是否包含分录、子单据体作为属性前缀 false
	private boolean includeEntryEntityAsKeyPrefix = false;

	//  是否包含所有主数据属性
	private boolean includeAllMasterProps = false;

	public PropTreeBuildOption() {
	}

	/**
	 * The elements of selectedEntity are copied into this option's own set, so later changes to
	 * the caller's set are not seen; null leaves the set empty.
	 */
	public PropTreeBuildOption(HashSet<String> selectedEntity, IDataEntityProperty matchedProperty) {
		if (selectedEntity != null)
			this.selectedEntity.addAll(selectedEntity);
		this.matchedProperty = matchedProperty;
	}

	/**
	 * The same copy rule applies here, and the single class is handed to addMatchedClassTypes.
	 */
	public PropTreeBuildOption(HashSet<String> selectedEntity, Class<?> matchedClassType) {
		if (selectedEntity != null)
			this.selectedEntity.addAll(selectedEntity);
		addMatchedClassTypes(matchedClassType);
	}

	public String getCurrentEntity() {
		return currentEntity;
	}

	public void setCurrentEntity(String currentEntity) {
		this.currentEntity = currentEntity;
	}

	public boolean isIncludeParentEntity() {
		return includeParentEntity;
	}

	public void setIncludeParentEntity(boolean includeParentEntity) {
		this.includeParentEntity = includeParentEntity;
	}

	public boolean isIncludeChildEntity() {
		return includeChildEntity;
	}

	public void setIncludeChildEntity(boolean includeChildEntity) {
		this.includeChildEntity = includeChildEntity;
	}

	/**
	 * Returns the internal set itself, so callers change the selection through it.
	 */
	public HashSet<String> getSelectedEntity() {
		return selectedEntity;
	}

	public IDataEntityProperty getMatchedProperty() {
		return matchedProperty;
	}

	public void setMatchedProperty(IDataEntityProperty matchedProperty) {
		// Resetting the cache keeps getMatchedItemClassTypes in step with the new property. The
		// constructors assign matchedProperty directly and need no reset, because the cache starts
		// as null.
		this.matchedProperty = matchedProperty;
		this.matchedItemClassTypes = null;
	}

	public Set<String> getMatchedItemClassTypes() {
		// Resolved on the first call: an item-class property yields its referenced entity numbers
		// and anything else yields an empty set. The result is reused until setMatchedProperty is
		// called.
		if (matchedItemClassTypes == null) {
			if (matchedProperty instanceof ItemClassProp) {
				matchedItemClassTypes = parseItemClassRefMasterEntity((ItemClassProp) matchedProperty);
			} else {
				matchedItemClassTypes = new HashSet<>(0);
			}
		}

		return matchedItemClassTypes;
	}

	public boolean isOnlyPhysicsField() {
		return onlyPhysicsField;
	}

	public void setOnlyPhysicsField(boolean onlyPhysicsField) {
		this.onlyPhysicsField = onlyPhysicsField;
	}

	public boolean isDynamicText() {
		return dynamicText;
	}

	public void setDynamicText(boolean dynamicText) {
		this.dynamicText = dynamicText;
	}

	public boolean isIncludePKField() {
		return includePKField;
	}

	public void setIncludePKField(boolean includePKField) {
		this.includePKField = includePKField;
	}

	public boolean isIncludeBDPropPK() {
		return includeBDPropPK;
	}

	public void setIncludeBDPropPK(boolean includeBDPropPK) {
		this.includeBDPropPK = includeBDPropPK;
	}

	public boolean isIncludeBDRefProp() {
		return includeBDRefProp;
	}

	public void setIncludeBDRefProp(boolean includeBDRefProp) {
		this.includeBDRefProp = includeBDRefProp;
	}

	public boolean isIncludeEntryEntityAsKeyPrefix() {
		return includeEntryEntityAsKeyPrefix;
	}

	public void setIncludeEntryEntityAsKeyPrefix(boolean includeEntryEntityAsKeyPrefix) {
		this.includeEntryEntityAsKeyPrefix = includeEntryEntityAsKeyPrefix;
	}

	public void setSpecialTreatmentMulBDProp(boolean specialTreatmentMulBDProp) {
		this.specialTreatmentMulBDProp = specialTreatmentMulBDProp;
	}

	public boolean isSpecialTreatmentMulBDProp() {
		return specialTreatmentMulBDProp;
	}

	public void setTestIncludeFiledNumber(boolean testIncludeFiledNumber) {
		this.testIncludeFiledNumber = testIncludeFiledNumber;
	}

	public boolean isTestIncludeFiledNumber() {
		return testIncludeFiledNumber;
	}

	public boolean isIncludeAllMasterProps() {
		return includeAllMasterProps;
	}

	public void setIncludeAllMasterProps(boolean includeAllMasterProps) {
		this.includeAllMasterProps = includeAllMasterProps;
	}

	/**
	 * 解析主数据分类属性的参考主数据实体
	 * 
	 * @param itemClassProp
	 * @return
	 */
	public Set<String> parseItemClassRefMasterEntity(ItemClassProp itemClassProp) {
		// Starts with the entity numbers the property references directly, then adds those of each
		// item type of its type property.
		Set<String> entityNumbers = new HashSet<>(4);
		// id属性
		entityNumbers.addAll(parseBDRefMasterEntity(itemClassProp));
		MainEntityType mainType = null;
		// Walks up the parents to the nearest main entity, because the type property is looked up
		// there by name; if there is none, only the direct numbers are returned.
		IDataEntityType parentType = itemClassProp.getParent();
		while (parentType != null) {
			if (parentType instanceof MainEntityType) {
				mainType = (MainEntityType) parentType;
				break;
			}
			parentType = parentType.getParent();
		}
		if (mainType == null) {
			return entityNumbers;
		}
		// 分类属性
		IDataEntityProperty typeProp = mainType.findProperty(itemClassProp.getTypePropName());
		// If the named property is missing or is not an item-class type property, only the direct
		// numbers are returned.
		if (!(typeProp instanceof ItemClassTypeProp)) {
			return entityNumbers;
		}

		// 所有分类的上下文基础资料类型和来源

		BasedataEntityType bdType = null;
		for (Map.Entry<String, DynamicObjectType> entry : ((ItemClassTypeProp) typeProp).getItemTypes().entrySet()) {
			if (entry.getValue() instanceof BasedataEntityType) {
				bdType = (BasedataEntityType) entry.getValue();
				entityNumbers.add(bdType.getName());
				// When the master-id type is 2 and a master-id property name is set, the entity
				// referenced by that property is added as well; for example, item types A, whose
				// master property references M, and B give {A, M, B} along with the direct
				// numbers.
				if (bdType.getMasteridType() == 2 && StringUtils.isNotBlank(bdType.getMasteridPropName())) {
					IDataEntityProperty masterProp = bdType.findProperty(bdType.getMasteridPropName());
					if (masterProp instanceof MasterBasedataProp) {
						entityNumbers.add(((MasterBasedataProp) masterProp).getBaseEntityId());
					}
				}

			} else {
				// Item types that are not basedata types add only their name.
				entityNumbers.add(entry.getValue().getName());
			}
		}
		return entityNumbers;
	}

	/**
	 * 解析参考实体（支持主数据属性所参考的主数据实体）
	 * 
	 * @param bdProp
	 * @return
	 */
	public Set<String> parseBDRefMasterEntity(BasedataProp bdProp) {
		Set<String> entityNumbers = new HashSet<>(2);
		// Only a BasedataEntityType reference contributes anything; any other or missing complex
		// type yields an empty set, which fails the overlap test in canAddProperty's item-class
		// check.
		if (bdProp.getComplexType() instanceof BasedataEntityType) {
			BasedataEntityType bdType = (BasedataEntityType) bdProp.getComplexType();
			entityNumbers.add(bdType.getName());
			// The result holds at most two numbers: the referenced type and, under the same
			// master-id condition as above, the master entity.
			if (bdType.getMasteridType() == 2 && StringUtils.isNotBlank(bdType.getMasteridPropName())) {
				IDataEntityProperty masterProp = bdType.findProperty(bdType.getMasteridPropName());
				if (masterProp instanceof MasterBasedataProp) {
					entityNumbers.add(((MasterBasedataProp) masterProp).getBaseEntityId());
				}
			}
		}
		return entityNumbers;
	}

}
