package kd.bos.metadata.form;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * Parameter form metadata aplication class, use in parameter business scenario. 
 */
@SdkPublic
public class ParameterFormAp extends FormAp
{
	private String parameterType;
	
	public ParameterFormAp(){
	}

	/**
	 * Creates the client-side description of this form.
	 *
	 * @return metadata key-value pair.
	 */
	@Override
	public Map<String, Object> createControl()
	{
		Map<String,Object> ctl = super.createControl();
		ctl.put("type", "ParameterForm");
		return ctl;
	}

	/**
	 * Protected and not marked as a property, so this value is not written out with the metadata
	 * attributes.
	 */
	protected String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String value) {
		this.parameterType = value;
	}

	@Override
	protected String getModelType(){
		return "parameter";
	}
}
