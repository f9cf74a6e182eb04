/*
 * Condition rule holding a target entity key, an expression, a message, a keyword and the
 * TrueThrow flag. createValidate starts from the base class's serialized map and sets the
 * validator class to ConditionValidator. It then writes the expression under "express" and the
 * message and flag under their own keys. The Object-typed setters convert incoming values into
 * strings or booleans.
 */
package kd.bos.metadata.entity.validation;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.sdk.annotation.SdkPublic;

/**
 * 条件校验
 */
@SdkPublic
public class ConditionValidation extends Validation implements Serializable {

	private static final long serialVersionUID = -4732307761078911769L;
	private String entityKey;
	private String expression;
	private boolean trueThrow;
	private String keyword;

	private LocaleString message;

	@SimplePropertyAttribute
	public String getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	@SimplePropertyAttribute
	public LocaleString getMessage() {
		return message;
	}

	public void setMessage(LocaleString message) {
		this.message = message;
	}

	@SimplePropertyAttribute
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Accepts any object and stores its toString form; null stays null.
	 */
	public void setExpression(Object expression) {
		this.expression = expression == null ? null : expression.toString();
	}

	@SimplePropertyAttribute(name = "TrueThrow")
	public boolean isTrueThrow() {
		return trueThrow;
	}

	public void setTrueThrow(boolean trueThrow) {
		this.trueThrow = trueThrow;
	}

	public void setTrueThrow(Object trueThrow) {
		// Null becomes false; anything else goes through Boolean.parseBoolean, so "TRUE" gives
		// true and "yes" gives false.
		this.trueThrow = trueThrow == null ? false : Boolean.parseBoolean(trueThrow.toString());
	}

	@Override
	public Map<String, Object> createValidate() {
		Map<String, Object> validator = super.createValidate();
		// Setting class here means the rule-type lookup in
		// Validation.createValidate(EntityMetadata) is skipped for this rule.
		validator.put("class", "kd.bos.service.operation.validate.ConditionValidator");
		// A blank entity key adds no entitykey entry.
		if (StringUtils.isNotBlank(getEntityKey())) {
			validator.put("entitykey", getEntityKey());
		}

		validator.put("message", getMessage());
		validator.put("express", expression);
		validator.put("trueThrow", isTrueThrow());
		return validator;
	}

	@SimplePropertyAttribute
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setKeyword(Object keyword) {
		this.keyword = keyword == null ? null : keyword.toString();
	}
}
