/*
 * Generic base plugin for an operation-parameter editor form, typed by an OperationParameter
 * subclass. On new data it loads the parameter once and caches it, then hands it to showParameter.
 * The parameter is either deserialized from the "Parameter" custom map using the subclass's entity
 * type or newly created by the subclass. get() reuses the same cached object and lets
 * returnParameter write the form values back into it before returning it. Entity metadata is
 * likewise read lazily from "MetaContext" and cached.
 */
package kd.bos.metadata.entity.operation;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.ListDcxmlBinder;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.dao.EntityMetadataUtil;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.MainEntity;
import kd.sdk.annotation.SdkPublic;

/**
 * 节点参数注册插件抽象基类
 * <p>
 * 由子类在afterCreateNewData监听事件中，调用loadParameter把参数对象加载进去<br>
 * 由子类实现showParameter把参数对象显示到界面<br>
 * 由子类实现check()来校验参数<br>
 * 由子类实现returnParameter把界面信息映射参数对象中<br>
 * 由子类实现createNewOpParameter()来创建以子类扩展的参数对象类型<br>
 * 由子类实现getDataEntityType()来指流程参数对应数据实体类型<br>
 * 
 * @param <T> 操作参数类型
 */
@SdkPublic
public abstract class AbstractOpParameterPlugin<T extends OperationParameter> extends AbstractFormPlugin {
	/**
	 * Single instance shared by afterCreateNewData and get, so edits made in returnParameter land
	 * on the same object that was shown.
	 */
	private T opParameter;

	private EntityMetadata entityMetadata;

	@Override
	public void afterCreateNewData(EventObject e) {
		T v = loadParameter();
		showParameter(v);
	}

	/**
	 * Implementations report whether the input is acceptable, with sBuilder collecting the message
	 * text.
	 */
	public abstract boolean check(StringBuilder sBuilder);

	public OperationParameter get() {
		T v = loadParameter();
		returnParameter(v);
		return v;
	}

	protected abstract T createNewOpParameter();

	protected abstract IDataEntityType getDataEntityType();

	protected abstract void showParameter(T parameter);

	protected abstract void returnParameter(T parameter);
	
	/**
	 * 加载已经存在的参数，对于第一次进入界面的操作返回开发者创建的符合该插件参数类型的对象，由子类实现
	 * 
	 * @return 返回符合本类注册插件参数类型的参数对象
	 */
	protected T loadParameter() {
		if (opParameter != null) {
			return opParameter;
		}
        Map<String, Object> parameter = (Map<String, Object>)this.getView().getFormShowParameter().getCustomParams().get("Parameter");
		if (parameter == null) {
			opParameter = createNewOpParameter();
		} else {
			// The binder knows only the subclass's entity type, so the incoming map must describe
			// that type.
			List<IDataEntityType> dTypes = new ArrayList<IDataEntityType>();
			dTypes.add(this.getDataEntityType());
			ListDcxmlBinder binder = new ListDcxmlBinder(false, dTypes);
			// The cast is unchecked; a differing type surfaces as ClassCastException where T is
			// used.
			opParameter = (T) new DcJsonSerializer(binder).deserializeFromMap(parameter, null);
		}
		return this.opParameter;
	}

	/**
	 * 获取当前单据的元数据
	 * 
	 * @return {@link kd.bos.metadata.entity.EntityMetadata}
	 */
	protected EntityMetadata getEntityMetadata() {
		if (this.entityMetadata == null) {
			List<List<Map<String, Object>>> formContext = this.getFormContext();
			// A missing MetaContext returns null and caches nothing, so later calls check again.
			if (formContext == null)
				return null;
			List<Map<String, Object>> items = formContext.get(0);
			this.entityMetadata = EntityMetadataUtil.getEntityMetadata(items);
		}
		return this.entityMetadata;
	}

	/**
	 * 获取当前单据的主实体
	 * 
	 * @return {@link MainEntity} 当前单据的主实体
	 */
	protected MainEntity getMainEntity() {
		// Throws NullPointerException when getEntityMetadata returns null.
		return this.getEntityMetadata().getRootEntity();
	}

	/**
	 * 获取当前单据的表单上下文
	 * 
	 * @return {@link List <List<Map<String, Object>>>} 当前单据的表单上下文
	 */
	@SuppressWarnings("unchecked")
	protected List<List<Map<String, Object>>> getFormContext() {
		List<List<Map<String, Object>>> formContext = (List<List<Map<String, Object>>>) getView().getFormShowParameter()
				.getCustomParams().get("MetaContext");
		return formContext;
	}
}
