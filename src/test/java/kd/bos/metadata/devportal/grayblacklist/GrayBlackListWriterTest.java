/*
 * Runs GrayBlackListWriter's checked save, no-check save and delete calls for cloud and entity
 * blacklists against the meta database. Before that, it inserts a cloud row and an entity row
 * whose numbers the checked calls resolve to ids. Each call returns a map keyed by the number and
 * the second constructor value joined with "#", e.g. "j16cloud#1", valued with a GrayBLResultType.
 * Row counts read straight from the blacklist tables confirm what was written. Calls that fail
 * their checks must throw a KDException with code "paramError" and leave the tables as they were.
 */
package kd.bos.metadata.devportal.grayblacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDException;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayCloudBLInfo;
import kd.bos.metadata.devportal.grayblacklist.bean.GrayEntityBLInfo;

/**
 * Cloud and entity blacklist entries are saved, saved again and deleted, with and
 * without the checks.
 */
public class GrayBlackListWriterTest {

	@Test
	public void savesResavesAndDeletesBlackLists() {
		// The cloud number "j16cloud" maps to id "j16c"; the checked calls look the number up,
		// which is why the counts below filter FCLOUDID by "j16c", not by the number.
		DB.execute(DBRoute.meta, "INSERT INTO T_META_BIZCLOUD (FID, FNUMBER) VALUES (?, ?)", new Object[] { "j16c", "j16cloud" });
		// The entity number "j16entity" maps to id "j16e", which the entity counts below filter
		// on.
		DB.execute(DBRoute.meta, "INSERT INTO T_META_OBJECTTYPE (FID, FNUMBER) VALUES (?, ?)", new Object[] { "j16e", "j16entity" });
		GrayBlackListWriter writer = new GrayBlackListWriter();

		// cloud: saved, then reported as already listed, then deleted
		Map<String, Object> result = writer.saveCloudBlackList(Collections.singletonList(new GrayCloudBLInfo("j16cloud", 1)));
		assertEquals(Collections.singletonMap("j16cloud#1", GrayBLResultType.SUCCESS), result);
		assertEquals(1, count("T_META_CLOUDBLACKLIST", "FCLOUDID", "j16c"));
		result = writer.saveCloudBlackList(Collections.singletonList(new GrayCloudBLInfo("j16cloud", 1)));
		// Saving the same number and value again reports EXISTING and adds no row, as the
		// unchanged count shows.
		assertEquals(Collections.singletonMap("j16cloud#1", GrayBLResultType.EXISTING), result);
		assertEquals(1, count("T_META_CLOUDBLACKLIST", "FCLOUDID", "j16c"));
		// a duplicate or an unknown number is a parameter error, and nothing is written
		expectParamError(() -> writer.saveCloudBlackList(
				Arrays.asList(new GrayCloudBLInfo("j16cloud", 2), new GrayCloudBLInfo("j16cloud", 3))));
		expectParamError(() -> writer.saveCloudBlackList(Collections.singletonList(new GrayCloudBLInfo("j16none", 1))));
		// An empty list is also rejected as a parameter error.
		expectParamError(() -> writer.saveCloudBlackList(Collections.emptyList()));
		// Still one row, so none of the three rejected calls wrote anything.
		assertEquals(1, count("T_META_CLOUDBLACKLIST", "FCLOUDID", "j16c"));
		result = writer.deleteCloudBlackList(Collections.singletonList(new GrayCloudBLInfo("j16cloud", 1)));
		assertEquals(Collections.singletonMap("j16cloud#1", GrayBLResultType.SUCCESS), result);
		assertEquals(0, count("T_META_CLOUDBLACKLIST", "FCLOUDID", "j16c"));

		// without the checks the given id is stored as it is
		GrayCloudBLInfo given = new GrayCloudBLInfo("j16free", 4);
		// The no-check save stores the id set on the bean as it is, with no number lookup, so the
		// count filters by "j16freeid" and "j16free" needs no row in T_META_BIZCLOUD.
		given.setId("j16freeid");
		assertEquals(Collections.singletonMap("j16free#4", GrayBLResultType.SUCCESS),
				writer.saveCloudBlackListNoCheck(Collections.singletonList(given)));
		assertEquals(Collections.singletonMap("j16free#4", GrayBLResultType.EXISTING),
				writer.saveCloudBlackListNoCheck(Collections.singletonList(given)));
		assertEquals(1, count("T_META_CLOUDBLACKLIST", "FCLOUDID", "j16freeid"));

		// entity: the app number is required with the checks, and stored
		expectParamError(() -> writer.saveEntityBlackList(
				Collections.singletonList(new GrayEntityBLInfo("j16entity", 1, " "))));
		assertEquals(Collections.singletonMap("j16entity#1", GrayBLResultType.SUCCESS),
				writer.saveEntityBlackList(Collections.singletonList(new GrayEntityBLInfo("j16entity", 1, "j16app"))));
		// A second checked save with another app number reports EXISTING and keeps the first app
		// number, as the query below shows.
		assertEquals(Collections.singletonMap("j16entity#1", GrayBLResultType.EXISTING),
				writer.saveEntityBlackList(Collections.singletonList(new GrayEntityBLInfo("j16entity", 1, "other"))));
		assertEquals("j16app", DB.query(DBRoute.meta, "SELECT FAPPNUM FROM T_META_ENTITYBLACKLIST WHERE FENTITYID = ?",
				new Object[] { "j16e" }, rs -> rs.next() ? rs.getString(1) : null));
		GrayEntityBLInfo entity = new GrayEntityBLInfo("j16entity", 2, "j16app");
		entity.setId("j16e");
		// The no-check save with value 2 and the same id adds a second row for "j16e", giving a
		// count of 2.
		writer.saveEntityBlackListNoCheck(Collections.singletonList(entity));
		assertEquals(2, count("T_META_ENTITYBLACKLIST", "FENTITYID", "j16e"));
		// one number twice in a call counts as a duplicate, so each product goes in its own call
		expectParamError(() -> writer.deleteEntityBlackList(Arrays.asList(new GrayEntityBLInfo("j16entity", 1, "j16app"),
				new GrayEntityBLInfo("j16entity", 2, "j16app"))));
		writer.deleteEntityBlackList(Collections.singletonList(new GrayEntityBLInfo("j16entity", 1, "j16app")));
		writer.deleteEntityBlackList(Collections.singletonList(new GrayEntityBLInfo("j16entity", 2, "j16app")));
		// Deleting with an unknown entity number is rejected like saving one.
		expectParamError(() -> writer.deleteEntityBlackList(
				Collections.singletonList(new GrayEntityBLInfo("j16none", 1, "j16app"))));
		assertEquals(0, count("T_META_ENTITYBLACKLIST", "FENTITYID", "j16e"));
	}

	/**
	 * Counts rows of table where column equals id; table and column are joined into the SQL text
	 * while id is bound as a parameter, and 0 is returned if no row comes back.
	 */
	private static int count(String table, String column, String id) {
		return DB.query(DBRoute.meta, "SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?", new Object[] { id },
				rs -> rs.next() ? rs.getInt(1) : 0);
	}

	/**
	 * Passes only if call throws a KDException with error code "paramError"; returning normally
	 * fails the test, and any other exception, including the AssertionError from fail, propagates.
	 */
	private static void expectParamError(Runnable call) {
		try {
			call.run();
			fail("a parameter error was expected");
		} catch (KDException e) {
			assertEquals("paramError", e.getErrorCode().getCode());
		}
	}
}
