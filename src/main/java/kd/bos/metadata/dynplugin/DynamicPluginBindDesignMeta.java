/*
 * Maps a dynamic plugin binding to table t_meta_dynpluginbind on the "sys.meta" route, and clears
 * the plugin caches that depend on it when it is deployed. Columns are declared on the getters:
 * each alias names a column and each dbType gives its SQL type, while getDataXml is kept out of
 * the table. deployMetadata parses its own id and passes it to clearCacheByBindIds. That method
 * asks DynamicPluginService for cache-clear descriptors and hands them to clearCacheInfos, which
 * splits them by their "interfacetype" entry between EntityDynamicPluginCache and
 * FormDynamicPluginCache. DynamicPluginDesignMeta reuses clearCacheInfos for clearing at plugin
 * level.
 */
package kd.bos.metadata.dynplugin;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.dynplugin.EntityDynamicPluginCache;
import kd.bos.form.dynplugin.FormDynamicPluginCache;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.service.ServiceFactory;
import kd.bos.service.dynplugin.DynamicPluginService;

@DataEntityTypeAttribute(tableName = "t_meta_dynpluginbind", dbRouteKey = "sys.meta")
public class DynamicPluginBindDesignMeta extends AbstractDesignMeta {

	private static final long serialVersionUID = 7875535016173859322L;

	private String id;

	private String name;

	private String number;

	private String isv;

	/**
	 * A new binding starts enabled, because the Boolean.TRUE constant is unboxed to true; only
	 * setEnable(false) turns it off.
	 */
	private boolean enable = Boolean.TRUE;

	private String dynplugin;

	private String objecttype;

	private String operationkey;

	private String runcondition;

	private String applysubpage;

	private long creator;

	private Date createtime;

	private long modifier;

	private Date modifytime;

	private String status;

	private String dataXml;

	/**
	 * The key is held as a String but stored in a BIGINT column, and deployMetadata depends on it
	 * being decimal digits because it parses it with Long.parseLong.
	 */
	@Override
	@SimplePropertyAttribute(isPrimaryKey = true, alias = "FID", dbType = Types.BIGINT)
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * isDbIgnore keeps dataXml out of t_meta_dynpluginbind.
	 */
	@Override
	@SimplePropertyAttribute(isDbIgnore = true)
	public String getDataXml() {
		return dataXml;
	}

	@Override
	public void setDataXml(String dataXml) {
		this.dataXml = dataXml;
	}

	@SimplePropertyAttribute(alias = "fname", dbType = Types.VARCHAR)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@SimplePropertyAttribute(alias = "fnumber", dbType = Types.VARCHAR)
	public String getNumber() {
		return number;
	}

	@Override
	public void setNumber(String number) {
		this.number = number;
	}

	@SimplePropertyAttribute(alias = "FISV", dbType = Types.VARCHAR)
	public String getIsv() {
		return isv;
	}

	public void setIsv(String isv) {
		this.isv = isv;
	}

	@SimplePropertyAttribute(alias = "FEnable", dbType = Types.BOOLEAN)
	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@SimplePropertyAttribute(alias = "FCreatorId", dbType = Types.BIGINT)
	public long getCreator() {
		return creator;
	}

	public void setCreator(long creator) {
		this.creator = creator;
	}

	@SimplePropertyAttribute(alias = "FCreatetime", dbType = Types.DATE)
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	@SimplePropertyAttribute(alias = "FModifierId", dbType = Types.BIGINT)
	public long getModifier() {
		return modifier;
	}

	public void setModifier(long modifier) {
		this.modifier = modifier;
	}

	@SimplePropertyAttribute(alias = "FModifytime", dbType = Types.DATE)
	public Date getModifytime() {
		return modifytime;
	}

	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

	@SimplePropertyAttribute(alias = "FStatus", dbType = Types.CHAR)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The plugin reference is a String property, but it is mapped to the BIGINT column
	 * fdynpluginid.
	 */
	@SimplePropertyAttribute(alias = "fdynpluginid", dbType = Types.BIGINT)
	public String getDynplugin() {
		return dynplugin;
	}

	public void setDynplugin(String dynplugin) {
		this.dynplugin = dynplugin;
	}

	@SimplePropertyAttribute(alias = "fapplysubpage", dbType = Types.VARCHAR)
	public String getApplysubpage() {
		return applysubpage;
	}

	public void setApplysubpage(String applysubpage) {
		this.applysubpage = applysubpage;
	}

	@SimplePropertyAttribute(alias = "fobjecttypeid", dbType = Types.VARCHAR)
	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	@SimplePropertyAttribute(alias = "foperationkey", dbType = Types.VARCHAR)
	public String getOperationkey() {
		return operationkey;
	}

	public void setOperationkey(String operationkey) {
		this.operationkey = operationkey;
	}

	/**
	 * Declared NCLOB, unlike the VARCHAR text columns, so long run conditions can be stored.
	 */
	@SimplePropertyAttribute(alias = "fruncondition", dbType = Types.NCLOB)
	public String getRuncondition() {
		return runcondition;
	}

	public void setRuncondition(String runcondition) {
		this.runcondition = runcondition;
	}

	/**
	 * Clears the caches for this one binding. An id of "123" becomes the list [123L], and a null
	 * or non-numeric id throws NumberFormatException before the service is called.
	 */
	@Override
	public void deployMetadata() {
		List<Object> dynPluginBindIds = new ArrayList<>(1);
		dynPluginBindIds.add(Long.parseLong(this.id));
		clearCacheByBindIds(dynPluginBindIds);
	}

	/**
	 * Wraps a single id in a one-element list without converting it, so the caller decides whether
	 * it is a Long or some other type.
	 */
	public static void clearCacheByBindId(Object dynPluginBindId) {
		List<Object> dynPluginBindIds = new ArrayList<>(1);
		dynPluginBindIds.add(dynPluginBindId);
		clearCacheByBindIds(dynPluginBindIds);
	}

	public static void clearCacheByBindIds(List<Object> dynPluginBindIds) {
		// The service is looked up on every call and turns binding ids into descriptor maps, which
		// clearCacheInfos then sorts.
		DynamicPluginService dynamicPluginService = ServiceFactory.getService(DynamicPluginService.class);
		List<Map<String, String>> clearCacheInfos = dynamicPluginService
				.getClearCacheInfosByDynPluginBindIds(dynPluginBindIds);
		// A null or empty answer means there is nothing to clear. The null check matters because
		// clearCacheInfos iterates its argument directly.
		if (clearCacheInfos != null && clearCacheInfos.size() > 0) {
			// 按接口类型分组
			clearCacheInfos(clearCacheInfos);
		}
	}

	/**
	 * Sorts the descriptors into two batches in one pass: an interfacetype of "4", compared
	 * ignoring case, goes to the entity group, and every other value goes to the form group. For
	 * descriptors typed "4", "1", "4", EntityDynamicPluginCache gets one batch of two and
	 * FormDynamicPluginCache gets one batch of one.
	 */
	public static void clearCacheInfos(List<Map<String, String>> clearCacheInfos) {
		List<Map<String, String>> opClearCacheInfos = new ArrayList<>(10);
		List<Map<String, String>> formClearCacheInfos = new ArrayList<>(10);
		for (Map<String, String> info : clearCacheInfos) {
			String interfacetype = info.get("interfacetype");
			if (StringUtils.equalsIgnoreCase("4", interfacetype)) {
				opClearCacheInfos.add(info);
			} else {
				formClearCacheInfos.add(info);
			}
		}
		// Each cache is called at most once per invocation and is skipped when its group is empty,
		// so a list made up only of form descriptors never reaches the entity cache.
		if (!opClearCacheInfos.isEmpty()) {
			EntityDynamicPluginCache.batchClearCache(opClearCacheInfos);
		}
		if (!formClearCacheInfos.isEmpty()) {
			FormDynamicPluginCache.batchClearCache(formClearCacheInfos);
		}
	}
}
