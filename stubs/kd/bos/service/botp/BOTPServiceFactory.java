// Replaces the platform's factory of the business-flow (BOTP) services.
package kd.bos.service.botp;

import kd.bos.service.MetadataDaoPlugIns;
import kd.bos.service.botp.metadata.IConvertRuleMetaDaoPlugin;
import kd.bos.service.botp.metadata.ICtConvertRuleMetaDaoPlugin;
import kd.bos.service.botp.metadata.IWriteBackRuleMetaDaoPlugin;

public class BOTPServiceFactory {
	private BOTPServiceFactory() {
	}

	/**
	 * A new instance of the service for each call. The rule DAO plug-ins store the rules as the
	 * metadata DAO does by default.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getPrototypeService(Class<T> serviceClass) {
		if (serviceClass == IConvertRuleMetaDaoPlugin.class || serviceClass == ICtConvertRuleMetaDaoPlugin.class
				|| serviceClass == IWriteBackRuleMetaDaoPlugin.class) {
			return (T) MetadataDaoPlugIns.newDefaultPlugIn(serviceClass);
		}
		throw new IllegalArgumentException("no BOTP service " + serviceClass.getName());
	}
}
