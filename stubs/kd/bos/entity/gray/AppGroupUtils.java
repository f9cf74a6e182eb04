// Replaces the platform entity module's helper for application groups (gray releases) and their tables.
package kd.bos.entity.gray;

public class AppGroupUtils {
	/** The group everyone is in when no gray release runs. */
	public static final String DEFAULT_GROUP = "defaultGroup";

	private AppGroupUtils() {
	}

	/** This stand-in runs no gray releases, so the current group is always the default one. */
	public static String getCurrentAppGroup() {
		return DEFAULT_GROUP;
	}

	public static boolean isGrayGroup() {
		return !DEFAULT_GROUP.equals(getCurrentAppGroup());
	}

	/**
	 * The table that holds a group's rows: the table itself for the default group, otherwise the
	 * table with the group appended, such as T_META_FORMDESIGN_g1.
	 */
	public static String getAppGroupTableName(String appGroup, String tableName) {
		if (appGroup == null || appGroup.trim().isEmpty() || DEFAULT_GROUP.equals(appGroup)) {
			return tableName;
		}
		return tableName + "_" + appGroup;
	}
}
