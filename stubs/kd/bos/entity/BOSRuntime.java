// Replaces the platform entity module's facts about the running platform: its version and its own cloud.
package kd.bos.entity;

public class BOSRuntime {
	/** Id of the platform's own cloud, whose applications count as platform applications. */
	private static final String BOS_CLOUD_ID = "bos";

	private BOSRuntime() {
	}

	public static boolean isBOSCloud(String cloudId) {
		return BOS_CLOUD_ID.equals(cloudId);
	}

	/** Version of the running platform: the jar's implementation version, or "1.0" outside a jar. */
	public static String getVersion() {
		String version = BOSRuntime.class.getPackage().getImplementationVersion();
		return version == null ? "1.0" : version;
	}
}
