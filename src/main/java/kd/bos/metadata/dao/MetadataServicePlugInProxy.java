/*
 * Maps a model type identifier to the metadata DAO plug-in that handles that model. Print and
 * balance types are created by class name through TypesContainer, the three rule types come from
 * BOTPServiceFactory prototype services, and early-warn types come from the IEarlyWarnProxy
 * service. App, report and every other type go through helpers that read the "enablesharemeta"
 * system property on each call and, when it is set, return a share variant. Any identifier without
 * its own case ends in form handling, where a custom plug-in from DesignMetadataService is
 * preferred over FormmetaDaoPlugin.
 */
package kd.bos.metadata.dao;

import kd.bos.dataentity.TypesContainer;
import kd.bos.metadata.devportal.AppMetaDaoPlugin;
import kd.bos.mservice.svc.earlywarn.IEarlyWarnProxy;
import kd.bos.service.ServiceFactory;
import kd.bos.service.botp.BOTPServiceFactory;
import kd.bos.service.botp.metadata.IConvertRuleMetaDaoPlugin;
import kd.bos.service.botp.metadata.ICtConvertRuleMetaDaoPlugin;
import kd.bos.service.botp.metadata.IWriteBackRuleMetaDaoPlugin;
import kd.bos.service.metadata.design.DesignMetadataService;

/**
 * 按模型类型创建元数据DAO插件
 */
public class MetadataServicePlugInProxy {

	/**
	 * modelTypeId must be non-null, because a Java switch on a null String throws
	 * NullPointerException before any case is tried.
	 */
	public static IMetadataDaoPlugIn create(String modelTypeId) {
		IMetadataDaoPlugIn plugIn = null;

		switch (modelTypeId) {
		case "PrintModel":
			plugIn = (IMetadataDaoPlugIn) TypesContainer.createInstance("kd.bos.metadata.dao.PrintmetaDaoPlugin");
			break;
		case "ConvertRuleModel":
			plugIn = (IMetadataDaoPlugIn) BOTPServiceFactory.getPrototypeService(IConvertRuleMetaDaoPlugin.class);
			break;
		case "CtConvertRuleModel":
			plugIn = (IMetadataDaoPlugIn) BOTPServiceFactory.getPrototypeService(ICtConvertRuleMetaDaoPlugin.class);
			break;
		case "WriteBackRuleModel":
			plugIn = (IMetadataDaoPlugIn) BOTPServiceFactory.getPrototypeService(IWriteBackRuleMetaDaoPlugin.class);
			break;
		case "AppModel":
			plugIn = getAppMetaDaoPlugin();
			break;
		case "BalanceModel":
			plugIn = newBalanceFormMetaDaoPlugin();
			break;
		case "BalanceUpdateModel":
			plugIn = newBalanceUpdateRuleMetaDaoPlugin();
			break;
		case "ReportFormModel":
			plugIn = getReportMetadaoPlugin();
			break;
		case "EarlyWarnModel":
			plugIn = newEarlyWarnMetaDaoPlugin();
			break;
		case "WarnScheduleModel":
			plugIn = newWarnScheduleMetaDaoPlugin();
			break;
		default:
			// Unknown or unlisted identifiers land here too, so they get a form plug-in rather
			// than a null result from the switch.
			plugIn = getFormmetdaoPlugin(modelTypeId);
			break;
		}

		return plugIn;
	}

	private static IMetadataDaoPlugIn getReportMetadaoPlugin() {
		// Boolean.getBoolean is true only when the system property exists and equals "true"
		// ignoring case; if the property is absent, the plain ReportmetaDaoPlugin is used.
		if (Boolean.getBoolean("enablesharemeta")) {
			return (IMetadataDaoPlugIn) TypesContainer
					.createInstance("kd.bos.metadata.dao.ShareReportmetaDaoPlugin");
		} else {
			return new ReportmetaDaoPlugin();
		}
	}

	private static IMetadataDaoPlugIn getFormmetdaoPlugin(String modelTypeId) {
		// Share mode wins over customisation: when the property is set, DesignMetadataService is
		// never asked for a custom plug-in.
		if (Boolean.getBoolean("enablesharemeta"))
			return (IMetadataDaoPlugIn) TypesContainer
					.createInstance("kd.bos.metadata.dao.ShareFormmetaDaoPlugin");
		// A null result means no custom plug-in is registered for this model type, so
		// FormmetaDaoPlugin is the fallback.
		IMetadataDaoPlugIn customMetadataDaoPlugIn = getCustomMetadataDaoPlugIn(modelTypeId);
		if (customMetadataDaoPlugIn != null) {
			return customMetadataDaoPlugIn;
		}
		return new FormmetaDaoPlugin();
	}

	private static IMetadataDaoPlugIn getAppMetaDaoPlugin() {
		if (Boolean.getBoolean("enablesharemeta"))
			return (IMetadataDaoPlugIn) TypesContainer
					.createInstance("kd.bos.metadata.devportal.ShareAppMetaDaoPlugin");
		else
			return new AppMetaDaoPlugin();
	}

	private static IMetadataDaoPlugIn newWarnScheduleMetaDaoPlugin() {
		// The service is looked up on every call, with no caching here.
		IEarlyWarnProxy earlyWarnService = ServiceFactory.getService(IEarlyWarnProxy.class);
		return (IMetadataDaoPlugIn) earlyWarnService.newWarnScheduleMetaDaoPlugin();
	}

	private static IMetadataDaoPlugIn newEarlyWarnMetaDaoPlugin() {
		IEarlyWarnProxy earlyWarnService = ServiceFactory.getService(IEarlyWarnProxy.class);
		return (IMetadataDaoPlugIn) earlyWarnService.newEarlyWarnMetaDaoPlugin();
	}

	private static IMetadataDaoPlugIn newBalanceFormMetaDaoPlugin() {
		return (IMetadataDaoPlugIn) TypesContainer.createInstance("kd.bos.metadata.balance.BalanceFormMetaDaoPlugin");
	}

	private static IMetadataDaoPlugIn newBalanceUpdateRuleMetaDaoPlugin() {
		return (IMetadataDaoPlugIn) TypesContainer
				.createInstance("kd.bos.metadata.balance.BalanceUpdateRuleMetaDaoPlugin");
	}

	/**
	 * The returned object is cast, so anything that does not implement IMetadataDaoPlugIn fails
	 * with ClassCastException; a null result passes through as null.
	 */
	private static IMetadataDaoPlugIn getCustomMetadataDaoPlugIn(String modelTypeId) {
		DesignMetadataService designMetadataService = ServiceFactory.getService(DesignMetadataService.class);
		return (IMetadataDaoPlugIn) designMetadataService.getCustomMetadataDaoPlugIn(modelTypeId);
	}
}
