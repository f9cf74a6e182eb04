/*
 * One configured element inside an ExtElement, identified by id, with a list of Prop entries that
 * each give a property's lock type. Both getters carry property attributes so id and props
 * persist. The list starts empty and setProps replaces it.
 */
package kd.bos.metadata.extensible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 扩展元素中的一个配置元素（如字段、操作），及其属性的扩展锁定设置
 */
@SdkPublic
public class Item implements Serializable {

	private static final long serialVersionUID = 5019342620743318522L;

	/**
	 * 元素id
	 */
	private String id;

	/**
	 * 元素属性的锁定设置
	 */
	private List<Prop> props = new ArrayList<>();

	@SimplePropertyAttribute
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = Prop.class)
	public List<Prop> getProps() {
		return props;
	}

	public void setProps(List<Prop> props) {
		this.props = props;
	}
}
