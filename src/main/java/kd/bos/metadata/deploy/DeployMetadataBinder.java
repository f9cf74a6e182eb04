/*
 * Maps XML element names to ORM entity types so deployment metadata can be serialized to and from
 * XML, and stores the string-valued DataXml property as real XML nodes rather than escaped text. A
 * static registry, filled when the class loads and open to later additions, backs tryBindToType
 * for every instance. On write, the DataXml string is parsed with a lazily created SAX reader and
 * its root is nested under a DataXml element. On read, that nested element is printed back to a
 * compact string, so the two methods form a round trip. All other properties fall through to the
 * DcBinder defaults.
 */
package kd.bos.metadata.deploy;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.exception.OrmException;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.botp.DesignConvertRuleMeta;
import kd.bos.metadata.botp.DesignConvertRuleMetaL;
import kd.bos.metadata.botp.DesignWriteBackRuleMeta;
import kd.bos.metadata.botp.DesignWriteBackRuleMetaL;
import kd.bos.metadata.devportal.DesignAppMeta;
import kd.bos.metadata.devportal.DesignAppMetaL;
import kd.bos.metadata.devportal.DesignCloudMeta;
import kd.bos.metadata.devportal.DesignCloudMetaL;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.DesignEntityMetaL;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.DesignFormMetaL;
import kd.bos.util.SAXReaderUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class DeployMetadataBinder extends DcBinder  {
	
	private static final Log log = LogFactory.getLog(DeployMetadataBinder.class);
	/**
	 * Shared by every binder instance; keys are the element names that tryBindToType receives, and
	 * a later put with the same key replaces the earlier type.
	 */
	private static Map<String,IDataEntityType> dts = new HashMap<String,IDataEntityType>();
	static{
		// These types are referenced directly, so they are always present once the class has
		// loaded.
		dts.put("DesignFormMeta", OrmUtils.getDataEntityType(DesignFormMeta.class));
		dts.put("DesignFormMetaL", OrmUtils.getDataEntityType(DesignFormMetaL.class));
		dts.put("DesignEntityMeta",OrmUtils.getDataEntityType(DesignEntityMeta.class));
		dts.put("DesignEntityMetaL", OrmUtils.getDataEntityType(DesignEntityMetaL.class));
		dts.put("DesignConvertRuleMeta", OrmUtils.getDataEntityType(DesignConvertRuleMeta.class));
		dts.put("DesignConvertRuleMetaL", OrmUtils.getDataEntityType(DesignConvertRuleMetaL.class));

		dts.put("DesignWriteBackRuleMeta", OrmUtils.getDataEntityType(DesignWriteBackRuleMeta.class));
		dts.put("DesignWriteBackRuleMetaL", OrmUtils.getDataEntityType(DesignWriteBackRuleMetaL.class));
		dts.put("DesignAppMeta", OrmUtils.getDataEntityType(DesignAppMeta.class));
		dts.put("DesignAppMetaL", OrmUtils.getDataEntityType(DesignAppMetaL.class));
		dts.put("DeployMetadata", OrmUtils.getDataEntityType(DeployMetadata.class));
		dts.put("DeployAppMetadata", OrmUtils.getDataEntityType(DeployAppMetadata.class));
		
		dts.put("DesignCloudMeta", OrmUtils.getDataEntityType(DesignCloudMeta.class));
		dts.put("DesignCloudMetaL", OrmUtils.getDataEntityType(DesignCloudMetaL.class));

		// Each of these classes is registered on its own, so a missing one skips only itself.
		// The error is only logged, so the binder still loads.
		putOptionalType("DesignEarlyWarnMeta", "kd.bos.metadata.earlywarn.warn.DesignEarlyWarnMeta");
		putOptionalType("DesignEarlyWarnMetaL", "kd.bos.metadata.earlywarn.warn.DesignEarlyWarnMetaL");
		putOptionalType("DesignBalanceRuleMeta", "kd.bos.metadata.balance.DesignBalanceRuleMeta");
		putOptionalType("DesignBalanceRuleMetaL", "kd.bos.metadata.balance.DesignBalanceRuleMetaL");
		putOptionalType("PDMEntityDesignMeta", "kd.bos.datamodel.metadata.pdm.PDMEntityDesignMeta");
		putOptionalType("PDMDiagramDesignMeta", "kd.bos.datamodel.metadata.pdm.PDMDiagramDesignMeta");
		// Unlike putOptionalType, these lookups share one try block: a null result skips only its
		// own entry, but any Throwable silently ends the block, so every registration after the
		// failing one is skipped too.
		try{
			Class<?> designBizExtCase = TypesContainer.getOrRegister("kd.bos.designer.bizextplugin.BizExtCaseDesignMeta");
			if(designBizExtCase != null){
				dts.put("BizExtCaseDesignMeta", OrmUtils.getDataEntityType(designBizExtCase));
			}
			Class<?> designBizExtCaseL = TypesContainer.getOrRegister("kd.bos.designer.bizextplugin.BizExtCaseDesignMeta_Lang");
			if(designBizExtCaseL != null){
				dts.put("BizExtCaseDesignMeta_Lang", OrmUtils.getDataEntityType(designBizExtCaseL));
			}

			Class<?> designCtConvertRuleMeta = TypesContainer.getOrRegister("kd.bos.metadata.ctbotp.DesignCtConvertRuleMeta");
			if(designCtConvertRuleMeta != null) {
				dts.put("DesignCtConvertRuleMeta", OrmUtils.getDataEntityType(designCtConvertRuleMeta));
			}
			Class<?> designCtConvertRuleMetaL = TypesContainer.getOrRegister("kd.bos.metadata.ctbotp.DesignCtConvertRuleMetaL");
			if (designCtConvertRuleMetaL != null) {
				dts.put("DesignCtConvertRuleMetaL", OrmUtils.getDataEntityType(designCtConvertRuleMetaL));
			}

			Class<?> desinBizExtPlugin = TypesContainer.getOrRegister("kd.bos.designer.bizextplugin.BizExtPluginDesignMeta");
			if (desinBizExtPlugin != null) {
				dts.put("BizExtPluginDesignMeta", OrmUtils.getDataEntityType(desinBizExtPlugin));
			}

			Class<?> desinDynamicPlugin = TypesContainer.getOrRegister("kd.bos.metadata.dynplugin.DynamicPluginDesignMeta");
			if(desinDynamicPlugin != null){
				dts.put("DynamicPluginDesignMeta", OrmUtils.getDataEntityType(desinDynamicPlugin));
			}
			Class<?> desinDynamicPluginL = TypesContainer.getOrRegister("kd.bos.metadata.dynplugin.DynamicPluginDesignMeta_Lang");
			if(desinDynamicPluginL != null){
				dts.put("DynamicPluginDesignMeta_Lang", OrmUtils.getDataEntityType(desinDynamicPluginL));
			}
			Class<?> desinDynamicPluginBind = TypesContainer.getOrRegister("kd.bos.metadata.dynplugin.DynamicPluginBindDesignMeta");
			if(desinDynamicPluginBind != null){
				dts.put("DynamicPluginBindDesignMeta", OrmUtils.getDataEntityType(desinDynamicPluginBind));
			}
			Class<?> desinDynamicPluginBindL = TypesContainer.getOrRegister("kd.bos.metadata.dynplugin.DynamicPluginBindDesignMeta_Lang");
			if(desinDynamicPluginBindL != null){
				dts.put("DynamicPluginBindDesignMeta_Lang", OrmUtils.getDataEntityType(desinDynamicPluginBindL));
			}
		}catch(Throwable e){
			
		}
	}
	
	/**
	 * Public so other code can add or replace element-name bindings at run time; because dts is
	 * static, the change affects all instances.
	 */
	public static void putDataEntityType(String typeName, Class<?> cls) {
		dts.put(typeName,OrmUtils.getDataEntityType(cls));
	}

	/**
	 * Only ClassNotFoundException is caught and logged; other errors raised while building the
	 * entity type propagate out of the static initializer.
	 */
	private static void putOptionalType(String typeName, String className) {
		try{
			putDataEntityType(typeName, Class.forName(className));
		} catch(ClassNotFoundException ce){
			log.error(ce);
		}
	}

	@Override
	public IDataEntityType tryBindToType(String elementName, Map<String, String> attributes) {
		// Returns null for any element name that is not registered.
		return dts.get(elementName);
	}
	
	/**
	 * Created on first use by getSaxReader and then reused for every DataXml value this instance
	 * writes.
	 */
	private SAXReader saxReader;

	private SAXReader getSaxReader() {
		if(saxReader == null){
			saxReader = SAXReaderUtil.getSAXReader();
		}
		return saxReader;
	}

	@Override
	public boolean writeSimpleProperty(Element serObj, ISimpleProperty property, Object entity) {
		// Example: a DataXml value "<a x='1'/>" is written as <DataXml><a x="1"/></DataXml>, not
		// as one escaped text node.
		if("DataXml".equals(property.getName())){

			String value = (String)property.getValue(entity);
			// A null or blank value adds no element and reports false.
			if(StringUtils.isBlank(value))
				return false;
			Reader strReader = new StringReader(value);
			SAXReader reader = this.getSaxReader();
			Document doc;
			try {
				doc = reader.read(strReader);
				// The child element is added only after parsing succeeds, so malformed XML adds
				// nothing to serObj before the OrmException is thrown.
				Element propElemnt = serObj.addElement(property.getName());
				propElemnt.add(doc.getRootElement());
			} catch (DocumentException e) {
				throw new OrmException("Deserialize.DocumentException", e.getMessage());
			}

			return true;
		}
		return super.writeSimpleProperty(serObj, property, entity);
	}

	@Override
	public boolean readSimpleProperty(ISimpleProperty property, Element propElement, Object entity) {
		if("DataXml".equals(property.getName())){
			Document xmlDoc = DocumentHelper.createDocument();
			// Assumes the DataXml element holds at least one child element; only the first is
			// kept, and an empty element makes get(0) throw.
			Element el = propElement.elements().get(0);
			// A copy is added because dom4j refuses to add a node that still has a parent, and el
			// stays attached to propElement.
			xmlDoc.add(el.createCopy());
			Writer writer = new StringWriter();
			OutputFormat format = OutputFormat.createCompactFormat();  
			// Trimming is turned off so whitespace inside text nodes survives the round trip,
			// while the compact format adds no indentation or newlines.
			format.setTrimText(false);
			XMLWriter xmlWrite = new XMLWriter(writer,format);
			try {
				xmlWrite.setIndentLevel(0);
				xmlWrite.write(xmlDoc);
				xmlWrite.close();
				writer.close();
			} catch (IOException e) {
				throw new OrmException("DeployMetadataBinder.readSimpleProperty", e.getMessage());
			}
			// The writer is read after close; StringWriter keeps its buffer, so the full
			// serialized text is stored back into the property.
			property.setValue(entity, writer.toString());
			return true;
		}
		return super.readSimpleProperty(property, propElement, entity);
	}
	
}
