// Replaces the platform entity module's description of the field a base data entity tree hangs under.
package kd.bos.entity.property;

public class EntityTreeNode {
	private final String key;
	private final String name;
	private final boolean entry;
	private final BasedataTypeEnum basedataType;
	private final int level;
	private final String baseEntityId;
	private boolean fieldPropAliasEmpty;

	/**
	 * @param key key of the referring field
	 * @param name caption of the referring field
	 * @param entry whether the field sits on an entry
	 * @param includeChildren not kept: the tree always lists the referenced entity's properties
	 * @param basedataType single or multiple reference
	 * @param level how many levels of references are still expanded
	 * @param baseEntityId id of the referenced entity
	 */
	public EntityTreeNode(String key, String name, boolean entry, boolean includeChildren, BasedataTypeEnum basedataType,
			int level, String baseEntityId) {
		this.key = key;
		this.name = name;
		this.entry = entry;
		this.basedataType = basedataType;
		this.level = level;
		this.baseEntityId = baseEntityId;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public boolean isEntry() {
		return entry;
	}

	public BasedataTypeEnum getBasedataType() {
		return basedataType;
	}

	public int getLevel() {
		return level;
	}

	public String getBaseEntityId() {
		return baseEntityId;
	}

	/** Whether the referring field has no column of its own (so it is not stored). */
	public boolean isFieldPropAliasEmpty() {
		return fieldPropAliasEmpty;
	}

	public void setFieldPropAliasEmpty(boolean fieldPropAliasEmpty) {
		this.fieldPropAliasEmpty = fieldPropAliasEmpty;
	}
}
