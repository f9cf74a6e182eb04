package kd.bos.metadata.entity.fielddefvalue;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

/**
 * 默认值设置对象<br>
 * 该对象没有基类对象，一个对象包含了默认值类型，以及默认值类型所对应的参数
 * 
 * 
 */
@SdkPublic
public class DefValueDesign{
	
	/**
	 * 默认值类型
	 */
	private String funcType;
	
	/**
	 * 默认值参数，Json格式的字符串<br>
	 * 默认值参数来源于默认值参数注册界面返回的参数，需要由开发者手动维护
	 */
	private String funcParameter;
	
	/**
	 * 获得默认值类型
	 * @return ：默认值类型
	 */
	@SimplePropertyAttribute
	public String getFuncType() {
		// Together with funcParameter this is exposed as simple properties through the
		// annotations, which is what lets the pair be stored as a design.
		return funcType;
	}
	
	/**
	 * 设置默认值类型
	 * @param funcType ：默认值类型
	 */
	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}
	
	/**
	 * 获得默认值参数
	 * @return ：默认值参数
	 */
	@SimplePropertyAttribute
	public String getFuncParameter() {
		// The string is kept as given and is never parsed here; its JSON content is whatever the
		// registration form's returnParameter produced.
		return funcParameter;
	}
	
	/**
	 * 设置默认值参数
	 * @param funcParameter ：默认值参数
	 */
	public void setFuncParameter(String funcParameter) {
		this.funcParameter = funcParameter;
	}
}
