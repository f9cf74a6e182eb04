// Replaces the platform's transaction scope: the connections one transaction holds on this thread.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.db.DBRoute;
import kd.bos.db.Databases;

/**
 * A transaction on the current thread: one connection a route, opened on first use with auto-commit
 * off, committed or rolled back together when the handle that began it closes. Scopes nest: the
 * top of the thread's stack is the one in force.
 */
public final class TXContext {
	private static final ThreadLocal<Deque<TXContext>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

	private final String name;
	private final Map<String, Connection> connections = new LinkedHashMap<>();
	private boolean rollbackOnly;

	private TXContext(String name) {
		this.name = name;
	}

	/** The transaction in force on this thread, or null outside any. */
	public static TXContext current() {
		return STACK.get().peek();
	}

	static TXContext begin(String name) {
		TXContext ctx = new TXContext(name);
		STACK.get().push(ctx);
		return ctx;
	}

	/** The transaction's connection to the route's database; the caller must not close it. */
	public Connection getConnection(DBRoute route) throws SQLException {
		Connection con = connections.get(route.getRouteKey());
		if (con == null) {
			con = Databases.open(route);
			con.setAutoCommit(false);
			connections.put(route.getRouteKey(), con);
		}
		return con;
	}

	void markRollback() {
		rollbackOnly = true;
	}

	/** Commits (or, when marked, rolls back) every connection, closes them and leaves the scope. */
	void end() {
		Deque<TXContext> stack = STACK.get();
		stack.remove(this);
		if (stack.isEmpty()) {
			STACK.remove();
		}
		SQLException failure = null;
		for (Connection con : connections.values()) {
			try {
				if (rollbackOnly || failure != null) {
					con.rollback();
				} else {
					con.commit();
				}
			} catch (SQLException e) {
				failure = failure == null ? e : failure;
			} finally {
				try {
					con.close();
				} catch (SQLException e) {
					// the outcome is already decided
				}
			}
		}
		connections.clear();
		if (failure != null) {
			throw new IllegalStateException("transaction " + name + " failed to end: " + failure.getMessage(), failure);
		}
	}
}
