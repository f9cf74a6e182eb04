// Replaces the platform's database route: the key that names the database a table lives in.
package kd.bos.db;

import java.util.Objects;

public class DBRoute {
	private static final String SYS = "sys";

	/** The metadata database, as the design-time entity types name it. */
	public static final DBRoute meta = new DBRoute("sys.meta");

	/** The business data database; a blank route key falls back to it. */
	public static final DBRoute basedata = new DBRoute(SYS);

	/** The log database. */
	public static final DBRoute log = new DBRoute("log");

	private final String routeKey;

	public DBRoute(String routeKey) {
		this.routeKey = routeKey == null || routeKey.trim().isEmpty() ? SYS : routeKey.trim();
	}

	public static DBRoute of(String routeKey) {
		return new DBRoute(routeKey);
	}

	public String getRouteKey() {
		return routeKey;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DBRoute && Objects.equals(routeKey, ((DBRoute) obj).routeKey);
	}

	@Override
	public int hashCode() {
		return routeKey.hashCode();
	}

	@Override
	public String toString() {
		return routeKey;
	}
}
