// Replaces the platform's early-warning service interface.
package kd.bos.mservice.svc.earlywarn;

public interface IEarlyWarnProxy {
	/** The metadata DAO plug-in of the early-warning model. */
	Object newEarlyWarnMetaDaoPlugin();

	/** The metadata DAO plug-in of the warning-schedule model. */
	Object newWarnScheduleMetaDaoPlugin();
}
