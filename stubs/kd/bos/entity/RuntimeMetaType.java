// Replaces the platform entity module's kinds of runtime metadata rows, stored in their type column.
package kd.bos.entity;

public enum RuntimeMetaType {
	Entity(0),
	Form(1),
	Client(2),
	Config(3),
	Version(4),
	Control(5),
	Rule(6),
	List(7),
	MobList(8),
	DecimalFields(9),
	DateTimeFields(10),
	TabLayout(11),
	BaseDataFieldFilter(12),
	BilltypeCtlInfo(13);

	private final int value;

	RuntimeMetaType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
