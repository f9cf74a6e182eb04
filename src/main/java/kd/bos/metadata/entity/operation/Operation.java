/*
 * Describes one form operation at design time (its type, validations, plugins, parameter, rules,
 * messages, refresh fields and flags) and builds from it the runtime operation map in
 * createEntityOperate. That method has each validation, the parameter and each enabled rule
 * produce its own runtime part from the same EntityMetadata, and maps refresh field ids to field
 * keys. Plugins come out sorted by row key only after endInit has run. Two deprecated static
 * methods list the available operation types by merging an XML resource with rows from the
 * metadata database.
 */
package kd.bos.metadata.entity.operation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractElement;
import kd.bos.metadata.Plugin;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.validation.Validation;
import kd.bos.metadata.form.rule.FieldId;
import kd.bos.metadata.perm.PermissionItem;
import kd.sdk.annotation.SdkPublic;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 操作元数据对象
 */
@SdkPublic
public class Operation extends AbstractElement implements ISupportInitialize {
    
	private static final Log log = LogFactory.getLog(Operation.class);
	
    /** 操作类型元数据定义 **/
	private static final String OPERATION_TYPE = "OperationType";
	
	private static final String MODEL_TYPE = "ModelType";

    /**
     * 操作类型
     */
    private String OperationType;

    /**
     * 操作校验
     */
    private List<Validation> validations = new ArrayList<Validation>();

    /**
     * 操作插件
     */
    private List<Plugin> plugins = new ArrayList<Plugin>();
    
    /**
     * 操作参数
     */
    private OperationParameter parameter;
    
    /**
     * 确认信息
     */
    private LocaleString confirmMsg;
    
    /**
     * 成功信息
     */
    private LocaleString successMsg;
    
    /**
     * Holds field ids as designed; createEntityOperate swaps each one for the matching field's
     * key.
     */
    private List<FieldId> refreshFields = new ArrayList<FieldId>();

    private boolean logEnable;
    
    /**
     * 操作类型
     * @return java.lang.String
     */
    @SimplePropertyAttribute
    public String getOperationType()
    {
        return OperationType;
    }

    public void setOperationType(String operationType)
    {
        OperationType = operationType;
    }

    /**
     * 操作参数
     * @return OperationParameter
     */
    @ComplexPropertyAttribute
    public OperationParameter getParameter()
    {
        return parameter;
    }
    
    /**
     * The subtype of the parameter stored here decides, through its createEntityOperateParameter
     * override, what createEntityOperate puts under parameter.
     */
    public void setParameter(OperationParameter parameter)
    {
        this.parameter = parameter;
    }

    /**
     * 操作校验
     * @return java.util.List<Validation>
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = Validation.class)
    public List<Validation> getValidations()
    {
        return validations;
    }

    public void setValidations(List<Validation> validations)
    {
        this.validations = validations;
    }

    /**
     * 操作插件
     * @return java.util.List<kd.bos.metadata.Plugin>
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = Plugin.class)
    public List<Plugin> getPlugins()
    {
        return plugins;
    }

    public void setPlugins(List<Plugin> plugins)
    {
        this.plugins = plugins;
    }

    /**
     * 权限项
     */
    private PermissionItem permissionItem = new PermissionItem();

    /**
     * 权限项Id
     */
    private String permissionItemId;
    
    /**
     * An explicitly set id wins; otherwise the id is read from the deprecated PermissionItem and
     * cached in permissionItemId, so later changes to that item are no longer seen. With neither
     * set, the result is null.
     */
    @SimplePropertyAttribute
    public String getPermissionItemId() {
        if (this.permissionItemId != null) {
            return this.permissionItemId;
        }
        if (this.permissionItem != null) {
            this.permissionItemId = this.permissionItem.getItemId();
            return this.permissionItem.getItemId();
        }
        return null;
    }
    
    public void setPermissionItemId(String permissionItemId) {
        this.permissionItemId = permissionItemId;
    }

    @ComplexPropertyAttribute
    @Deprecated
    public PermissionItem getPermissionItem() {
        return permissionItem;
    }

    public void setPermissionItem(PermissionItem permissionItems) {
        this.permissionItem = permissionItems;
    }

    /**
     * A lighter map than createEntityOperate, holding only key and type.
     */
    public Map<String, Object> createFormOperate()
    {
        Map<String, Object> op = new HashMap<String, Object>();
        op.put("key", getKey());
        op.put("type", getOperationType());
        return op;
    }

    /**
     * 创建运行时操作对象
     * @return java.util.Map<java.lang.String,java.lang.Object>
     * @param metadata 
     */
    public Map<String, Object> createEntityOperate(EntityMetadata metadata)
    {
        Map<String, Object> op = new HashMap<String, Object>();
        op.put("key", getKey());
        op.put("type", getOperationType());
        op.put("name", getName());
        
        //validations
        List<Map<String, Object>> validates = new ArrayList<Map<String, Object>>(10);
        // Each validation builds its own runtime map from the metadata; the validations list is
        // always present and is empty when there are none.
        for (Validation v : validations)
        {
            validates.add(v.createValidate(metadata));
        }
        op.put("validations", validates);
        
        //plugin
        List<kd.bos.entity.plugin.Plugin> plugins = new ArrayList<kd.bos.entity.plugin.Plugin>();
        for(Plugin p : this.plugins){
        	// Disabled plugins are dropped, and enabled ones are copied to the runtime Plugin with
        	// only class name and type, keeping list order, which endInit sorts by row key.
        	if(p.isEnabled()){
        		kd.bos.entity.plugin.Plugin pl = new kd.bos.entity.plugin.Plugin();
        		pl.setClassName(p.getClassName());
        		pl.setType(p.getType());
        		plugins.add(pl);
        	}
        }
        op.put("plugins", plugins);
        
        //parameter
        if (parameter != null)
        {
            Object para = parameter.createEntityOperateParameter(metadata);
            // The parameter key is set only when a parameter exists and its map is non-null; the
            // base class returns an empty map, so a plain parameter adds an empty map.
            if (para != null)
            {
                op.put("parameter", para);
            }
        }
        
        //service
        if (!opBizRules.isEmpty()) {
            List<String> metas = new ArrayList<String>();
            for (OpBizRuleElement rule : this.opBizRules) {
                if (rule.isEnable()) {
                    metas.add(rule.buildRuntimeMetadata());
                }
            }
            op.put("opbiz", metas);
        }
        
        // Messages are put as LocaleString objects, null included.
        op.put("confirmMsg", confirmMsg);
        op.put("successMsg", successMsg);
        op.put("refreshFields", buildRunTimeRefreshFields(metadata));
        
        // The three flags are always written, false when unset.
        op.put("logEnable", this.logEnable);
        op.put("opMessageEnable", this.opMessageEnable);
        op.put("saveAndSubmit", this.saveAndSubmit);
        
        return op;
    }
    
    @Deprecated
    public static Map<String, Map<String, Object>> getOperationTypesMap(){
    	
    	Map<String, Map<String, Object>> operateTypeMaps = null;
    	if(operateTypeMaps == null){
    		// Each call builds a new map from getOperationTypes, keyed by OperationType. Later
    		// entries replace earlier ones with the same type, so a database row replaces an XML
    		// entry whose type it shares.
    		List<Map<String, Object>> operateTypes = getOperationTypes();
    		operateTypeMaps = new HashMap<String, Map<String,Object>>(operateTypes.size());
    		for(Map<String, Object> opType : operateTypes){
    			operateTypeMaps.put((String)opType.get(OPERATION_TYPE), opType);
    		}
    	}
    	
    	return operateTypeMaps;
    }
    
    
    /**
     * Every call reads the XML resource and queries the database again, building a new list each
     * time.
     */
    @Deprecated
    public static List<Map<String, Object>> getOperationTypes(){
    	
    	List<Map<String, Object>> operateTypes = null;
    	if(operateTypes == null){
    		operateTypes = new ArrayList<Map<String, Object>>();
	    	SAXReader reader = new SAXReader();
			Document document = null;
			// Reads the classpath resource /OperationType.xml as UTF-8. Every child of the root
			// becomes a map with Id, Key, Name, OperationType, WebApi and ModelType, each taken as
			// the text of the child element of that name, or null when the element is absent.
			try (InputStream is = Operation.class.getResourceAsStream("/OperationType.xml");) {				
				document = reader.read(new InputStreamReader(is, "UTF-8"));
				Element root = document.getRootElement();
				for(Iterator<Element> iterator = root.elementIterator();iterator.hasNext();){
					Element child = iterator.next();
					Map<String, Object> op = new HashMap<String, Object>();
					op.put("Id", child.elementText("Id"));
					op.put("Key", child.elementText("Key"));
					op.put("Name", child.elementText("Name"));
					op.put("OperationType", child.elementText("OperationType"));
					op.put("WebApi", child.elementText("WebApi"));
					op.put("ModelType", child.elementText("ModelType"));
					operateTypes.add(op);
				}
			}catch(DocumentException | IOException ex){
				// A read or parse failure is logged and rethrown as a KDException with a localized
				// message, and the database is not queried.
				log.error(ex);
				throw new KDException(ex, BosErrorCode.bOS, ResManager.loadKDString("操作类型元数据加载失败！", "Operation_0", "bos-metadata"));
			}

    		SqlParameter[] sqlParas = {};
        	// Rows of T_BAS_Operation on the meta route are appended after the XML entries; they
        	// carry Id as a Long rather than text and have no WebApi key.
        	List<Map<String, Object>> list = DB.query(DBRoute.meta, "select FID, FKEY, FNAME, FOPERATIONTYPE, FTYPE, FMODELTYPE from T_BAS_Operation", sqlParas, new ResultSetHandler<List<Map<String, Object>>>() {
        		@Override
        		public List<Map<String, Object>> handle(ResultSet rs) throws Exception {
        			 List<Map<String, Object>> list = new ArrayList<Map<String,Object>>(10);
        			 while(rs.next()){
        				 Map<String, Object> op = new HashMap<String, Object>();
        				 op.put("Id", rs.getLong("FID"));
        				 op.put("Key", rs.getString("FKEY"));
        				 op.put("Name", rs.getString("FNAME"));
        				 op.put("OperationType", rs.getString("FOPERATIONTYPE"));
        				 op.put("ModelType", rs.getString("FMODELTYPE"));
        				 list.add(op);
        			 }
        			 return list;
        		}
    		});
        	operateTypes.addAll(list);
    	}
    	
    	return operateTypes;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = FieldId.class)
    public List<FieldId> getRefreshFields() {
        return refreshFields;
    }

    public void setRefreshFields(List<FieldId> refreshFields) {
        this.refreshFields = refreshFields;
    }
   
    /**
     * Each refresh field id is looked up in the metadata: a match becomes a FieldId holding the
     * field's key, and an unknown id is passed through as the original FieldId, so the result
     * keeps the size and order of refreshFields.
     */
    private List<FieldId> buildRunTimeRefreshFields(EntityMetadata metadata) {
        List<FieldId> runtimeFieldIds = new ArrayList<FieldId>();
        Field<?> temp = null;
        for (FieldId f : refreshFields) {
            temp = metadata.getFieldById(f.getId());
            runtimeFieldIds.add(temp == null ? f : new FieldId(temp.getKey()));
        }
        return runtimeFieldIds;
    }

    @SimplePropertyAttribute
    public LocaleString getConfirmMsg() {
        return confirmMsg;
    }

    public void setConfirmMsg(LocaleString confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    @SimplePropertyAttribute
    public LocaleString getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(LocaleString successMsg) {
        this.successMsg = successMsg;
    }
    
    @SimplePropertyAttribute(name = "LogEnable")
    public boolean isLogEnable() {
		return logEnable;
	}

	public void setLogEnable(boolean logEnable) {
		this.logEnable = logEnable;
	}
	
	private boolean opMessageEnable;
	@SimplePropertyAttribute(name = "OpMessageEnable")
	public boolean isOpMessageEnable() {
		return opMessageEnable;
	}

	public void setOpMessageEnable(boolean opMessageEnable) {
		this.opMessageEnable = opMessageEnable;
	}

	private boolean saveAndSubmit;
	@SimplePropertyAttribute(name = "SaveAndSubmit")
    public boolean isSaveAndSubmit() {
        return saveAndSubmit;
    }

    public void setSaveAndSubmit(boolean saveAndSubmit) {
        this.saveAndSubmit = saveAndSubmit;
    }


    /**
     * 服务信息
     */
    private List<OpBizRuleElement> opBizRules = new ArrayList<OpBizRuleElement>();

    /**
     * 业务服务
     */
    @CollectionPropertyAttribute(collectionItemPropertyType = OpBizRuleElement.class)
    public List<OpBizRuleElement> getOpBizRules() {
        return opBizRules;
    }

    public void setOpBizRules(List<OpBizRuleElement> opBizRules) {
        this.opBizRules = opBizRules;
    }
    
    @Override
	public void endInit() {
		super.endInit();
		// Runs after loading so plugins are in ascending row key order, e.g. row keys 3, 1, 2
		// become 1, 2, 3, which is the order createEntityOperate emits them in.
		plugins.sort(new Comparator<Plugin>() {
			@Override
			public int compare(Plugin arg0, Plugin arg1) {
				return arg0.getRowKey() - arg1.getRowKey();
			}
		});
	}
}
