package kd.bos.metadata.entity;

import kd.sdk.annotation.SdkPublic;

/**
 * 曾用名分录.<br>
 * <br>
 * Built by BaseEntity when name versions are enabled: one row per former name with its validity
 * dates. It is an ordinary entry stored in the base data table's "nh" table; the base entity
 * registers it under the fixed key "name$version".
 */
@SdkPublic
public class NameVersionEntryEntity extends EntryEntity {

	/**
	 * Adds no state of its own; only its type sets this entry apart from other entries.
	 */
	private static final long serialVersionUID = 4985016392461738402L;
}
