// Replaces the platform's data sources: one H2 database a route, opened over JDBC.
package kd.bos.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens connections to the database of a route. The JDBC URL of route {@code key} is the system
 * property {@code db.url.<key>} (user and password: {@code db.user.<key>}, {@code db.password.<key>});
 * without it the route gets an in-memory H2 database that lives as long as the JVM. The shipped
 * schema ({@value #SCHEMA}) is applied the first time a route's database is opened.
 */
public final class Databases {
	private static final String SCHEMA = "kd/bos/db/schema.sql";

	private static final Set<String> READY = ConcurrentHashMap.newKeySet();

	private Databases() {
	}

	private static String getUrl(DBRoute route) {
		String key = route.getRouteKey();
		return System.getProperty("db.url." + key,
				"jdbc:h2:mem:" + key + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
	}

	public static Connection open(DBRoute route) throws SQLException {
		String key = route.getRouteKey();
		Connection con = DriverManager.getConnection(getUrl(route), System.getProperty("db.user." + key, "sa"),
				System.getProperty("db.password." + key, ""));
		if (!READY.contains(key)) {
			synchronized (Databases.class) {
				if (!READY.contains(key)) {
					applySchema(con);
					READY.add(key);
				}
			}
		}
		return con;
	}

	private static void applySchema(Connection con) throws SQLException {
		String text;
		try (InputStream in = Databases.class.getClassLoader().getResourceAsStream(SCHEMA)) {
			if (in == null) {
				return;
			}
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new SQLException("cannot read " + SCHEMA, e);
		}
		try (Statement st = con.createStatement()) {
			for (String sql : text.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
	}
}
