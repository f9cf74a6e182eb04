// Replaces the platform's column list of a table, looked up by column name ignoring case.
package kd.bos.dataentity.metadata.database;

import java.util.ArrayList;

import kd.bos.dataentity.RefObject;

public class DbMetadataColumnCollection extends ArrayList<DbMetadataColumn> {
	private static final long serialVersionUID = 1L;

	/**
	 * Puts the column of this name into the holder and returns true, or returns false when there
	 * is none.
	 */
	public boolean TryGetValue(String name, RefObject<DbMetadataColumn> column) {
		for (DbMetadataColumn c : this) {
			if (c.getName().equalsIgnoreCase(name)) {
				column.setValue(c);
				return true;
			}
		}
		return false;
	}
}
