/*
 * Base form plugin for the dialog that edits a field default-value parameter. On new data it reads
 * the requested function type and the "Context" list from the form show parameters. It passes the
 * stored parameter string to showParameter only when the stored design has the same function type;
 * otherwise it passes an empty string. Subclasses then validate the input through check and return
 * a JSON string through returnParameter.
 */
package kd.bos.metadata.entity.fielddefvalue;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段默认值参数注册插件基类<br>
 * <p>
 * 该类的子类通过afterCreateNewData事件监听实现参数填充，通过returnParameter实现参数返回校验将参数返回
 * 
 * 
 */
@SdkPublic
public abstract class AbstractDefValueParamPlugIn extends AbstractFormPlugin {

	/**
	 * 监听并处理表单显示事件
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		
		//获取传入的值
		String funcParameter = "";
		String funcType = (String)this.getView().getFormShowParameter().getCustomParam("FuncType");
		List<Map<String, Object>> context = (List<Map<String, Object>>)
				this.getView().getFormShowParameter().getCustomParams().get("Context");
		if (context != null) {
			// Only the first context entry is read, and a DefValueDesign value that is not a map
			// is treated as absent.
			Object defValue = context.get(0).get("DefValueDesign");
			Map<String, Object> defValueDesign = null;
			if(defValue instanceof Map){
				defValueDesign = (Map<String, Object>)defValue;
			}
			// Because the stored type must match, switching to a different function type starts
			// the editor from an empty parameter instead of another type's settings.
			if (defValueDesign != null&& StringUtils
							.equals(funcType,
									(String) defValueDesign.get("FuncType"))) {
				funcParameter = (String) defValueDesign.get("FuncParameter");
			}
		}
		
		showParameter(funcParameter);
	}

	/**
	 * 将对象加载到界面，由子类实现<br>
	 * 父类通过该方法将默认值参数对象传入子类进行界面数据映射，由子类实现<br>
	 * 在子类实现该方法时，注意判空处理
	 * 
	 * @param funcParameter:表单界面显示事件传入的参数
	 */
	protected abstract void showParameter(String funcParameter);
	
	/**
	 * 实现对用户输入信息的校验<br>
	 * 在用户执行开发者编写的确定后校验方法标识，若校验不通过，不执行关闭动作<br>
	 * 由子类实现<br>
	 * @param sBuilder ：错误信息窗口
	 */
	public boolean check(StringBuilder sBuilder) {
		// The default accepts any input; subclasses override it to add messages to sBuilder and
		// return false.
		return true;
	}

	/**
	 * 参数返回，将界面中参数手动映射到默认部分参数
	 * <p>
	 * 由子类实现
	 * 
	 * @return :需要返回的参数，Json格式的字符串
	 */
	public abstract String returnParameter();

}
