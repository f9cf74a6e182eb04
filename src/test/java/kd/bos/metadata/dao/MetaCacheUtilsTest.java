/*
 * Exercises the distributed metadata caches through MetaCacheUtils. A form entry is addressed by
 * number, key and an integer type, and a different type is a different entry. Entity types sit at
 * type 11 with the number as key, app entries are addressed by app id, key and type, and form
 * versions sit at type 10.
 */
package kd.bos.metadata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.metadata.entity.EntityMetadata;

/**
 * The distributed metadata caches as MetaCacheUtils uses them.
 */
public class MetaCacheUtilsTest {

	@Test
	public void putsGetsAndRemovesMetadataAndEntityEntries() {
		MetaCacheUtils.putDistributeCache("j10_form", "formnumber", 0, "v0");
		MetaCacheUtils.putDistributeCache("j10_form", "other", 3, "v3");
		// A null value is not stored, so reading it back gives null.
		MetaCacheUtils.putDistributeCache("j10_form", "skip", 0, null);
		assertEquals("v0", MetaCacheUtils.getDistributeCache("j10_form", "formnumber", 0));
		assertEquals("v3", MetaCacheUtils.getDistributeCache("j10_form", "other", 3));
		assertNull(MetaCacheUtils.getDistributeCache("j10_form", "formnumber", 3));
		assertNull(MetaCacheUtils.getDistributeCache("j10_form", "skip", 0));

		MetaCacheUtils.removeDistributeCache("j10_form", "formnumber", 0);
		assertNull(MetaCacheUtils.getDistributeCache("j10_form", "formnumber", 0));
		assertEquals("v3", MetaCacheUtils.getDistributeCache("j10_form", "other", 3));
		// The one-argument remove clears every entry of the number, whatever its key or type.
		MetaCacheUtils.removeDistributeCache("j10_form");
		assertNull(MetaCacheUtils.getDistributeCache("j10_form", "other", 3));

		// entity types: single puts, batch puts and batch reads in the order asked
		MetaCacheUtils.putDistributeCache("j10_a", "j10_a", 11, "typeA");
		Map<String, String> map = new HashMap<>();
		map.put("j10_b", "typeB");
		MetaCacheUtils.putEntityDistributeCache(map);
		// A batch read answers in the order asked and puts null for a number with nothing cached.
		assertEquals(Arrays.asList("typeB", null, "typeA"),
				MetaCacheUtils.getEntityDistributeCache(new String[] { "j10_b", "j10_c", "j10_a" }));
		// An empty request gives an empty list.
		assertEquals(0, MetaCacheUtils.getEntityDistributeCache(new String[0]).size());
		MetaCacheUtils.removeDistributeCache("j10_a", "j10_a", 11);
		assertNull(MetaCacheUtils.getDistributeCache("j10_a", "j10_a", 11));
		// Group removal with the current app group clears the entity entry made by the batch put.
		MetaCacheUtils.removeGroupDistributeCache(AppGroupUtils.getCurrentAppGroup(), Collections.singletonList("j10_b"));
		assertNull(MetaCacheUtils.getDistributeCache("j10_b", "j10_b", 11));

		MetaCacheUtils.putDistributeCache("j10_g", "k", 2, "g");
		// The same holds for a single entry addressed by number, key and type.
		MetaCacheUtils.removeGroupDistributeCache(AppGroupUtils.getCurrentAppGroup(), "j10_g", "k", 2);
		assertNull(MetaCacheUtils.getDistributeCache("j10_g", "k", 2));
	}

	@Test
	public void keepsAppEntriesAndFormVersions() {
		MetaCacheUtils.putAppmetaDistributeCache("j10_app", "menus", 1, "m");
		MetaCacheUtils.putAppmetaDistributeCache("j10_app", "info", 2, "i");
		MetaCacheUtils.putAppmetaDistributeCache("j10_app2", "info", 2, "i2");
		assertEquals("m", MetaCacheUtils.getAppmetaDistributeCache("j10_app", "menus", 1));
		// Removing one app entry leaves the app's other entries in place.
		MetaCacheUtils.removeAppmetaDistributeCache("j10_app", "menus", 1);
		assertNull(MetaCacheUtils.getAppmetaDistributeCache("j10_app", "menus", 1));
		assertEquals("i", MetaCacheUtils.getAppmetaDistributeCache("j10_app", "info", 2));
		// Several app ids can be cleared in one call, and each loses all its entries.
		MetaCacheUtils.removeAppMetaDistributeCache("j10_app", "j10_app2");
		assertNull(MetaCacheUtils.getAppmetaDistributeCache("j10_app", "info", 2));
		assertNull(MetaCacheUtils.getAppmetaDistributeCache("j10_app2", "info", 2));

		MetaCacheUtils.setFormMetaVersion("j10_form_v", "123");
		assertEquals("123", MetaCacheUtils.getFormMetaVersion("j10_form_v"));
		// the version is a type-10 entry of the form
		assertEquals("123", MetaCacheUtils.getDistributeCache("j10_form_v", "j10_form_v", 10));

		// a save moves the form's cache version on, and it stays after the entity's caches are cleared
		EntityMetadata entity = DaoFixtures.entity("J10AAAAAAAAAAA01", "j10_saved");
		// A real save through MetadataWriter is expected to leave a cache version entry under the
		// relation type.
		new MetadataWriter(DaoFixtures.MODEL).save(DaoFixtures.form("J10AAAAAAAAAAA01", "j10_saved", entity), entity);
		assertNotNull(MetaCacheUtils.getDistributeCache("j10_saved", CacheType.getCacheVersionKey("j10_saved"),
				CacheType.Relation.getValue()));
	}
}
