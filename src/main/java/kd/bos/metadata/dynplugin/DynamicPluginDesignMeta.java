/*
 * Maps a dynamic plugin definition to table t_meta_dynplugin on the "sys.meta" route, using the
 * same getter annotations as the binding metadata: alias names the column, dbType gives its SQL
 * type, and getDataXml is kept out of the table. Deployment only runs the inherited behaviour, and
 * plugin caches are cleared through the static clearCacheById and clearCacheByIds. These ask
 * DynamicPluginService for cache-clear descriptors by plugin id and hand them to
 * DynamicPluginBindDesignMeta.clearCacheInfos. As a result, plugins and bindings share one rule
 * for routing descriptors to the entity cache or the form cache.
 */
package kd.bos.metadata.dynplugin;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.service.ServiceFactory;
import kd.bos.service.dynplugin.DynamicPluginService;

@DataEntityTypeAttribute(tableName = "t_meta_dynplugin", dbRouteKey = "sys.meta")
public class DynamicPluginDesignMeta extends AbstractDesignMeta {

	private static final long serialVersionUID = 7875535016173859311L;

	private String id;

	private String role;

	private String interfacetype;

	private String client;

	private String eventmethod;

	private String name;

	private String number;

	private String classname;

	private String codeType;

	private String bizapp;

	private String plugindesc;

	private String isv;

	/**
	 * A new plugin starts enabled, because Boolean.TRUE is unboxed to true; only setEnable(false)
	 * turns it off.
	 */
	private boolean enable = Boolean.TRUE;

	private long creator;

	private Date createtime;

	private long modifier;

	private Date modifytime;

	private String dataXml;

	/**
	 * The key is held as a String but stored in the BIGINT column FID.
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

	@Override
	@SimplePropertyAttribute(isDbIgnore = true)
	public String getDataXml() {
		return dataXml;
	}

	@Override
	public void setDataXml(String dataXml) {
		this.dataXml = dataXml;
	}

	@SimplePropertyAttribute(alias = "frole", dbType = Types.VARCHAR)
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	@SimplePropertyAttribute(alias = "finterfacetype", dbType = Types.VARCHAR)
	public String getInterfacetype() {
		return interfacetype;
	}

	public void setInterfacetype(String interfacetype) {
		this.interfacetype = interfacetype;
	}

	@SimplePropertyAttribute(alias = "fclient", dbType = Types.VARCHAR)
	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	@SimplePropertyAttribute(alias = "feventmethod", dbType = Types.VARCHAR)
	public String getEventmethod() {
		return eventmethod;
	}

	public void setEventmethod(String eventmethod) {
		this.eventmethod = eventmethod;
	}

	@SimplePropertyAttribute(alias = "fname", dbType = Types.VARCHAR)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SimplePropertyAttribute(alias = "fclassname", dbType = Types.VARCHAR)
	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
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

	@SimplePropertyAttribute(alias = "fcodetype", dbType = Types.VARCHAR)
	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	@SimplePropertyAttribute(alias = "fbizappid", dbType = Types.VARCHAR)
	public String getBizapp() {
		return bizapp;
	}

	public void setBizapp(String bizapp) {
		this.bizapp = bizapp;
	}

	/**
	 * Declared NCLOB, unlike the VARCHAR text columns, so a long description can be stored.
	 */
	@SimplePropertyAttribute(alias = "fplugindesc", dbType = Types.NCLOB)
	public String getPlugindesc() {
		return plugindesc;
	}

	public void setPlugindesc(String plugindesc) {
		this.plugindesc = plugindesc;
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

	/**
	 * Delegates to the superclass only. Unlike deploying a binding, deploying a plugin does not
	 * clear plugin caches itself; that is left to clearCacheById or clearCacheByIds.
	 */
	@Override
	public void deployMetadata() {
		super.deployMetadata();
	}

	/**
	 * Wraps one plugin id in a one-element list, passing it on without converting it.
	 */
	public static void clearCacheById(Object dynPluginId) {
		List<Object> dynPluginIds = new ArrayList<>(1);
		dynPluginIds.add(dynPluginId);
		clearCacheByIds(dynPluginIds);
	}

	public static void clearCacheByIds(List<Object> dynPluginIds) {
		// The service is looked up on every call and queried by plugin ids, not binding ids, for
		// the descriptors to clear.
		DynamicPluginService dynamicPluginService = ServiceFactory.getService(DynamicPluginService.class);
		List<Map<String, String>> clearCacheInfos = dynamicPluginService
				.getClearCacheInfosByDynPluginIds(dynPluginIds);
		// A null or empty result skips clearing. The null check is needed because clearCacheInfos
		// iterates the list directly.
		if (clearCacheInfos != null && clearCacheInfos.size() > 0) {
			// 按接口类型分组
			DynamicPluginBindDesignMeta.clearCacheInfos(clearCacheInfos);
		}
	}
}
