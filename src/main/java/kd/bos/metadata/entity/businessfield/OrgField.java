/*
 * Defines an organization reference field with one fixed base entity id. When its id equals the
 * root entity's main org, createDynamicProperty returns a MainOrgProp and createServerEditor a
 * MainOrgEdit, so property and editor stay the same kind; otherwise plain OrgProp and OrgEdit are
 * used. setDynamicProperty then copies org functions, F7 style, one relation item and the view
 * scheme onto the prop, and buildFieldDefValue turns a "getCurrentOrg" default into a variable
 * default.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.entity.property.FieldDefValueType;
import kd.bos.entity.property.MainOrgProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.org.OrgRelationItem;
import kd.bos.entity.property.org.OrgRelationItemOrg;
import kd.bos.entity.property.org.OrgViewSchemeProp;
import kd.bos.form.field.MainOrgEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.metadata.entity.fielddefvalue.DefValueDesign;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class OrgField extends BasedataField {

	public OrgField() {
		super();
		defValueType = 0;
	}

	private String orgFuncs;

	private int f7Style;
    
    private List<OrgRelationItem> orgRelation = new ArrayList<OrgRelationItem>();
    private OrgViewSchemeProp orgViewScheme = new OrgViewSchemeProp();
    
    /**
     * When the first relation item names an org, the field is also bound to that org number with
     * ".delegate" appended.
     */
    @Override
	public void addBinderMap(Map<String, List<String>> binderMap, String fieldApKey) {
		super.addBinderMap(binderMap, fieldApKey);
		String orgDesKey = getOrgDelegateRelationDesOrgKey();
		if (StringUtils.isNotBlank(orgDesKey)) {
			addBinderMap(binderMap, orgDesKey + ".delegate", fieldApKey);
		}
	}
    
    /**
     * Reads only the first relation item; returns null when the list is null or empty or the item
     * has no org.
     */
    private String getOrgDelegateRelationDesOrgKey() {
    	String orgDesKey = null;
		List<OrgRelationItem> lstRelation = this.getOrgRelation();
		if ((lstRelation != null) && !lstRelation.isEmpty()) {
			OrgRelationItem item = lstRelation.get(0);
			OrgRelationItemOrg orgDes = item.getOrg();
				if (orgDes != null)
					orgDesKey = orgDes.getNumber();
		}
		return orgDesKey;
	}

	/**
     * 获取控件可见组织功能
     */
    @SimplePropertyAttribute(name = "OrgFuncs")
    public String getOrgFuncs()
    {
        return orgFuncs;
    }

    public void setOrgFuncs(String orgFuncs)
    {
        this.orgFuncs = orgFuncs;
    }

    @SimplePropertyAttribute
	public int getF7Style() {
		return f7Style;
	}

	public void setF7Style(int f7Style) {
		this.f7Style = f7Style;
	}

    @CollectionPropertyAttribute(name = "OrgRelation",collectionItemPropertyType = OrgRelationItem.class)
    public List<OrgRelationItem> getOrgRelation()
    {
        return orgRelation;
    }

    public void setOrgRelation(List<OrgRelationItem> orgRelation)
    {
        this.orgRelation = orgRelation;
    }
    
    @ComplexPropertyAttribute(name = "OrgViewScheme")
    public OrgViewSchemeProp getOrgViewScheme()
    {
        return orgViewScheme;
    }

    public void setOrgViewScheme(OrgViewSchemeProp orgViewScheme)
    {
        this.orgViewScheme = orgViewScheme;
    }

	@Override
	protected BasedataProp createDynamicProperty() {
		// The same main-org comparison is used in createServerEditor; it needs entityMetadata and
		// its root entity to be set.
		if(this.getId().equals(entityMetadata.getRootEntity().getMainOrg()))
			return new MainOrgProp();
		return new OrgProp();
	}

	@Override
	protected void setDynamicProperty(BasedataProp prop) {
		super.setDynamicProperty(prop);
		((OrgProp) prop).setOrgFunc(this.orgFuncs);
		((OrgProp) prop).setF7Style(this.getF7Style());
        // A null or empty list is passed on unchanged; otherwise only the last item is kept, so
        // with three items just the third reaches the prop.
        if (orgRelation == null || orgRelation.isEmpty()) {
	    	((OrgProp) prop).setOrgRelation(orgRelation);
	    }
	    else {
	    	List<OrgRelationItem> relations = new ArrayList<OrgRelationItem>();
	    	relations.add(orgRelation.get(orgRelation.size() - 1));
			((OrgProp) prop).setOrgRelation((relations));
	    }
        ((OrgProp) prop).setOrgViewScheme(orgViewScheme);
	}

	@Override
	protected OrgEdit createServerEditor() {
		if(this.getId().equals(this.entityMetadata.getRootEntity().getMainOrg()))
			return new MainOrgEdit();
		return new OrgEdit();
	}

	@SimplePropertyAttribute
	@Override
	public String getBaseEntityId() {
		return "73f9bf0200001dac";
	}

	@Override
	public Map<String, Object> createEditor() {
		Map<String, Object> ctlRet = super.createEditor();
		ctlRet.put("type", "org");
		return ctlRet;
	}

	@Override
	public String getCompareGroupID() {
        return "0,1,2,7";
	}

	@Override
	protected String getFunctionName() {
		return "getOrg";
	}

	@Override
	protected FieldDefValue buildFieldDefValue(){
		// The inherited default is kept unless the design's function type is "getCurrentOrg", in
		// which case it is replaced by a Variable default whose variable name is the function
		// parameter.
		FieldDefValue defValue2 = super.buildFieldDefValue();
		DefValueDesign defValueDesign = getDefValueDesign();
		if(defValueDesign!=null) {
			switch (defValueDesign.getFuncType()){
				case "getCurrentOrg":
					defValueDesign.getFuncParameter();
					defValue2 = new FieldDefValue();
					defValue2.setDefValueType(FieldDefValueType.Variable);
					defValue2.setVarName(getDefValueDesign().getFuncParameter());
					defValue2.setFuncName("getCurrentOrg");
					break;
			}
		}
		return defValue2;
	}
}
