/*
 * Binds deployment-script XML: DeployScript maps to its ORM type, while KScript and
 * bos_devp_scenecode load entity types from classpath resource files through EntityMetadataCache,
 * and any other element name yields null. The context, compile and srcmap properties are written
 * as CDATA sections and read back from the element's full text, so large script bodies keep their
 * characters unescaped; other properties use the DcBinder defaults.
 */
package kd.bos.metadata.deploy;

import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;

import org.dom4j.Element;

public class DeployScriptBinder extends DcBinder {
	
	@Override
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		if("DeployScript".equals(elementName)){
			return OrmUtils.getDataEntityType(DeployScript.class);
		}else if("KScript".equals(elementName)){
			return EntityMetadataCache.getDataEntityType(DeployScriptBinder.class.getResource("/SystemEntity/ScriptEntity.xml"));
		}else if ("bos_devp_scenecode".equals(elementName)) {
			return EntityMetadataCache.getDataEntityType(DeployScriptBinder.class.getResource("/SystemEntity/SceneEntity.xml"));
		}
		return null;
	}
	
	@Override
	public boolean writeSimpleProperty(Element serObj,ISimpleProperty property, Object entity){
		if(isLargeTextValue(property.getName())){
			String value = (String)property.getValue(entity);
			Element propElemnt = serObj.addElement(property.getName());
			propElemnt.addCDATA(value);
			return true;
		}
		return super.writeSimpleProperty(serObj,property,entity);
	}
	
	@Override
	public boolean readSimpleProperty(ISimpleProperty property, Element propElement, Object entity){
		if(isLargeTextValue(property.getName())){
			// getStringValue joins all text under the element, CDATA included, so a value written
			// as CDATA by writeSimpleProperty comes back unchanged.
			property.setValue(entity,propElement.getStringValue());
			return true;
		}
		return super.readSimpleProperty(property,propElement,entity);
	}
	
	private boolean isLargeTextValue(String propName){
		return "context".equals(propName) || "compile".equals(propName) || "srcmap".equals(propName);
	}
}
