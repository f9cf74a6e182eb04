package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.DcxmlSerializer;

/**
 * 脚本部署包
 * <p>
 * Holds the script rows of a package as dynamic objects; their element names select the script
 * entity types through DeployScriptBinder.
 */
public class DeployScript {

	/*
	 * 脚本数据
	 */
	private List<DynamicObject> scripts = new ArrayList<>();

	/**
	 * 从部署包内容创建脚本部署包
	 * 
	 * @param content
	 *            部署包XML，根节点为DeployScript
	 * @return 脚本部署包
	 */
	public static DeployScript create(String content) {
		DcxmlSerializer serializer = new DcxmlSerializer(new DeployScriptBinder());
		// Primary key values inside collections are ignored while reading, so row ids in the
		// package do not decide how script rows are matched.
		serializer.setColloctionIgnorePKValue(true);
		// The root element must bind to DeployScript, or this cast throws ClassCastException.
		return (DeployScript) serializer.deserializeFromString(content, null);
	}

	@CollectionPropertyAttribute(collectionItemPropertyType = DynamicObject.class)
	public List<DynamicObject> getScripts() {
		return scripts;
	}

	public void setScripts(List<DynamicObject> scripts) {
		this.scripts = scripts;
	}
}
