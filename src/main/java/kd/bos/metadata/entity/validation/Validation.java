/*
 * Base rule type holding the shared settings: id, enabled flag, rule type, description,
 * precondition, level, and the inherit and ISV marks. createValidate() turns the rule into a
 * parameter map through a JSON round trip of the whole object, and subclasses add or change
 * entries on that map. createValidate(EntityMetadata) is the entry point. It calls the possibly
 * overridden createValidate() and, when no class entry results, looks up the rule type among the
 * loaded validation types to supply that type's run class.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.IIsvFlag;
import kd.bos.metadata.IInheritFlag;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class Validation implements Serializable, IInheritFlag, IIsvFlag {
	private static final long serialVersionUID = 1389895543314508587L;
	private String id;
	private boolean enabled;
	private String ruleType;
	private LocaleString description;
	private PreCondition preCondition;
	private int levelId;

	/**
	 * 标识元数据是否继承而得或为合并数据，该标记不需持久化，用于辅助元数据设计
	 */
	private boolean isInherit = false;
	private String isvStr = "";

	@Override
	public void setIsv(String isvStr) {
		this.isvStr = isvStr;
	}

	@Override
	public String getIsv() {
		return this.isvStr;
	}

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param id
	 *            业务校验规则 ID
	 */
	public void setId(Object id) {
		// Object form of the setter; a non-null value is stored as its toString text, so the
		// number 42 becomes "42".
		this.id = id == null ? null : id.toString();
	}

	@SimplePropertyAttribute
	public LocaleString getDescription() {
		return description;
	}

	public void setDescription(LocaleString description) {
		this.description = description;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Object> createValidate(){
		// Serializes this object with SerializationUtils and parses the JSON back as a Map. The
		// map therefore holds whatever properties that serializer writes, and each call builds a
		// new map that callers may modify.
		return (Map<String,Object>)SerializationUtils.fromJsonString(SerializationUtils.toJsonString(this),Map.class);
	}

	public Map<String, Object> createValidate(EntityMetadata metadata) {
		Map<String, Object> parameters = createValidate();
		// A class entry set by a subclass takes precedence; the lookup runs only when none is
		// present, and a rule type with no match leaves the map without class.
		if (!parameters.containsKey("class")) {
			ValidationTypes types = ValidationTypeLoader.load();
			ValidationType type = types.find(getRuleType());
			if (type != null) {
				parameters.put("class", type.getRunClass());
			}
		}
		return parameters;
	}

	@SimplePropertyAttribute
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@SimplePropertyAttribute
	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	@ComplexPropertyAttribute
	public PreCondition getPreCondition() {
		return preCondition;
	}

	public void setPreCondition(PreCondition preCondition) {
		this.preCondition = preCondition;
	}

	@SimplePropertyAttribute
	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public void setLevelId(Object levelId) {
		// Null becomes 0; other values are parsed from their text, so "7" gives 7 and non-numeric
		// text throws NumberFormatException.
		this.levelId = levelId == null ? 0 : Integer.parseInt(levelId.toString());
	}

	@Override
	public boolean isInherit() {
		return isInherit;
	}

	@Override
	public void setInherit(boolean value) {
		this.isInherit = value;
	}
}
