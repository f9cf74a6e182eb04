// Replaces the platform's database access: SQL over JDBC to the route's H2 database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.algo.ListDataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TXContext;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.id.Base39Coder;

/**
 * Runs SQL on a route's database. Inside a transaction (see {@code kd.bos.db.tx.TX}) the
 * transaction's connection is used; outside one each call has its own auto-commit connection.
 * Parameters are positional ('?'): plain values or SqlParameters (of either package). The platform's
 * {@code IF NOT EXISTS (SELECT ...) statement} runs as the check, then the statement when the
 * check finds no row. Failures come back as KDException.
 */
public class DB {
	private static final Pattern IF_NOT_EXISTS = Pattern.compile("^\\s*IF\\s+NOT\\s+EXISTS\\s*\\(",
			Pattern.CASE_INSENSITIVE);

	/** 22 bits of sequence under the milliseconds since 2020-01-01: ids rise and never repeat. */
	private static final long EPOCH = 1577836800000L;
	private static final AtomicLong LAST_ID = new AtomicLong();

	private DB() {
	}

	public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
		return withConnection(route, sql, con -> {
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				bind(ps, params);
				try (ResultSet rs = ps.executeQuery()) {
					return handler.handle(rs);
				}
			}
		});
	}

	public static <T> T query(DBRoute route, SqlBuilder sql, ResultSetHandler<T> handler) {
		return query(route, sql.getSql(), sql.getParams(), handler);
	}

	public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sql) {
		List<Row> rows = query(route, sql, rs -> {
			List<Row> list = new ArrayList<>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> values = new LinkedHashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					values.put(md.getColumnLabel(i), rs.getObject(i));
				}
				list.add(new Row(values));
			}
			return list;
		});
		return new ListDataSet(rows);
	}

	public static boolean execute(DBRoute route, String sql, Object[] params) {
		return withConnection(route, sql, con -> {
			String statement = sql;
			Matcher m = IF_NOT_EXISTS.matcher(sql);
			if (m.find()) {
				int close = closingParen(sql, m.end() - 1);
				String check = sql.substring(m.end(), close);
				try (PreparedStatement ps = con.prepareStatement(check); ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						return false;
					}
				}
				statement = sql.substring(close + 1);
			}
			try (PreparedStatement ps = con.prepareStatement(statement)) {
				bind(ps, params);
				ps.execute();
				return true;
			}
		});
	}

	public static boolean execute(DBRoute route, SqlBuilder sql) {
		return execute(route, sql.getSql(), sql.getParams());
	}

	public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
		return withConnection(route, sql, con -> {
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				for (Object[] params : paramsList) {
					bind(ps, params);
					ps.addBatch();
				}
				return paramsList.isEmpty() ? new int[0] : ps.executeBatch();
			}
		});
	}

	/** A new string id, unique in this database. The table name is not needed. */
	public static String genStringId(String tableName) {
		return Base39Coder.toString(genGlobalLongId());
	}

	public static long[] genLongIds(String tableName, int count) {
		return genGlobalLongIds(count);
	}

	public static long genGlobalLongId() {
		long now = (System.currentTimeMillis() - EPOCH) << 22;
		return LAST_ID.updateAndGet(last -> Math.max(last + 1, now));
	}

	public static long[] genGlobalLongIds(int count) {
		long[] ids = new long[count];
		for (int i = 0; i < count; i++) {
			ids[i] = genGlobalLongId();
		}
		return ids;
	}

	private interface Work<T> {
		T run(Connection con) throws Exception;
	}

	private static <T> T withConnection(DBRoute route, String sql, Work<T> work) {
		try {
			TXContext tx = TXContext.current();
			if (tx != null) {
				return work.run(tx.getConnection(route));
			}
			try (Connection con = Databases.open(route)) {
				return work.run(con);
			}
		} catch (KDException e) {
			throw e;
		} catch (SQLException e) {
			throw new KDException(e, BosErrorCode.sQL, e.getMessage() + " [route " + route + "] " + sql);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new KDException(e, BosErrorCode.sQL, e.getMessage());
		}
	}

	private static int closingParen(String sql, int open) {
		int depth = 0;
		boolean quoted = false;
		for (int i = open; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')' && --depth == 0) {
				return i;
			}
		}
		throw new KDException(BosErrorCode.sQL, "unbalanced IF NOT EXISTS condition: " + sql);
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			int type = Types.OTHER;
			if (p instanceof kd.bos.dataentity.SqlParameter) {
				type = ((kd.bos.dataentity.SqlParameter) p).getDbType();
				p = ((kd.bos.dataentity.SqlParameter) p).getValue();
			}
			if (p == null) {
				ps.setNull(i + 1, type == Types.OTHER ? Types.NULL : type);
			} else if (p instanceof java.util.Date && !(p instanceof java.sql.Date || p instanceof Timestamp
					|| p instanceof java.sql.Time)) {
				ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) p).getTime()));
			} else {
				ps.setObject(i + 1, p);
			}
		}
	}
}
