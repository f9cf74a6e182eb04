// Replaces the platform's early-warning service: its models keep the default metadata storage.
package kd.bos.mservice.svc.earlywarn;

import kd.bos.service.MetadataDaoPlugIns;

public class EarlyWarnProxy implements IEarlyWarnProxy {
	@Override
	public Object newEarlyWarnMetaDaoPlugin() {
		return MetadataDaoPlugIns.newDefaultPlugIn();
	}

	@Override
	public Object newWarnScheduleMetaDaoPlugin() {
		return MetadataDaoPlugIns.newDefaultPlugIn();
	}
}
