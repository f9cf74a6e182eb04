/*
 * Describes a toolbar bar item for the client by reusing ButtonAp's description and then rewriting
 * its type to "baritem", so even a bar item with dropdown items is reported as "baritem" rather
 * than "menubutton". It then adds the operation style, tips and more-button model.
 */
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.Tips;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class BarItemAp extends ButtonAp{

	/**
	 * Null means unset; the getter reports it as 0, and 0 is never sent to the client.
	 */
	Integer operationStyle;

	private String moreButtonModel;
	
	/**
	 * Kept apart from ButtonAp's own tips field, but because the getter is overridden, the
	 * inherited createControl also reads this value.
	 */
	private Tips ctlTips;
	
	@Override
	@ComplexPropertyAttribute
	public Tips getCtlTips() {
		return ctlTips;
	}

	@Override
	public void setCtlTips(Tips ctlTips) {
		this.ctlTips = ctlTips;
	}

	@SimplePropertyAttribute	
	public Integer getOperationStyle(){
	    if(operationStyle==null)
	    	return 0;
		return operationStyle;
	}
	
	
	public void setOperationStyle(Integer operationStyle) {
		this.operationStyle = operationStyle;
	}
	
	@SimplePropertyAttribute(name = "MoreButtonModel")
	public String getMoreButtonModel() {
		return this.moreButtonModel;
	}
	
	public void setMoreButtonModel(String moreButtonModel) {
		this.moreButtonModel = moreButtonModel;
	}
	
	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> ctl = super.createControl();
		ctl.put("type","baritem");
		if(StringUtils.isNotBlank(getOperationKey())){ 
			ctl.put("opk",this.getOperationKey());
			sendPermissionId2Front(ctl, getOperationKey());
		}
		if(this.getOperationStyle()!=0)
			ctl.put("os",this.getOperationStyle());
		if(this.getCtlTips()!=null)
        	ctl.put("tips", this.getCtlTips());
		
		// Sent on every call, even when null, unlike the optional keys above.
		ctl.put("morebuttonmodel", this.getMoreButtonModel());
		return ctl;
	}
	
}
