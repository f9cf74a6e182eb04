/*
 * Holds one business rule's design data: an id, a condition description, a localized description,
 * an order number, an enabled flag, and two action lists for when the condition holds or fails.
 * The getters carry the property attributes that persist the rule, while errorInfos is transient
 * and recreated lazily on access. buildEntityRule copies only the scalar settings into a new BR
 * for a given source. The action lists and the id are not passed on by that call.
 */
package kd.bos.metadata.entity.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.rule.BR;
import kd.bos.metadata.exception.ErrorInfo;
import kd.sdk.annotation.SdkPublic;

/**
 * 业务规则.<br>
 * <br>
 * 由前置条件、条件成立时的真动作和不成立时的假动作组成，挂在实体或表单、分录控件上。
 */
@SdkPublic
public class BizRule implements Serializable {

	private static final long serialVersionUID = 3529437180235916411L;

	private String id;
	private String preDescription;
	private LocaleString description;
	private int seq;
	private boolean enabled = true;
	/**
	 * Neither list has a setter, so callers add actions to the returned list in place.
	 */
	private List<BizRuleAction> trueActions = new ArrayList<>();
	private List<BizRuleAction> falseActions = new ArrayList<>();
	/**
	 * Errors found while building; not stored with the rule.
	 */
	private transient List<ErrorInfo> errorInfos = new ArrayList<>();

	@SimplePropertyAttribute(isPrimaryKey = true)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 前置条件描述
	 * 
	 * @return 条件描述
	 */
	@SimplePropertyAttribute
	public String getPreDescription() {
		return preDescription;
	}

	public void setPreDescription(String preDescription) {
		this.preDescription = preDescription;
	}

	/**
	 * 规则描述
	 * 
	 * @return 规则描述
	 */
	@SimplePropertyAttribute
	public LocaleString getDescription() {
		return description;
	}

	public void setDescription(LocaleString description) {
		this.description = description;
	}

	/**
	 * 执行顺序，小的先执行
	 * 
	 * @return 执行顺序
	 */
	@SimplePropertyAttribute
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@SimplePropertyAttribute
	@DefaultValueAttribute("true")
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 条件成立时执行的动作
	 * 
	 * @return 动作集合
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = BizRuleAction.class)
	public List<BizRuleAction> getTrueActions() {
		return trueActions;
	}

	/**
	 * 条件不成立时执行的动作
	 * 
	 * @return 动作集合
	 */
	@CollectionPropertyAttribute(collectionItemPropertyType = BizRuleAction.class)
	public List<BizRuleAction> getFalseActions() {
		return falseActions;
	}

	/**
	 * 构建规则时产生的错误
	 * 
	 * @return 错误集合
	 */
	public List<ErrorInfo> getErrorInfos() {
		// A transient field is null after Java deserialization, because field initializers do not
		// run then, so it is recreated on first access.
		if (errorInfos == null) {
			errorInfos = new ArrayList<>();
		}
		return errorInfos;
	}

	/**
	 * 构建运行期实体规则
	 * 
	 * @param source
	 *            规则所属实体（单据头或分录）的标识
	 * @return 运行期规则
	 */
	public BR buildEntityRule(String source) {
		// Copies source, both descriptions, seq and enabled. The id and the true and false action
		// lists are not copied here.
		BR br = new BR();
		br.setSource(source);
		// A null description falls back to the condition description, as for form rules.
		br.setDescription(this.getDescription() != null ? this.getDescription().toString() : this.getPreDescription());
		br.setPreDescription(this.getPreDescription());
		br.setSeq(this.getSeq());
		br.setEnabled(this.isEnabled());
		return br;
	}
}
