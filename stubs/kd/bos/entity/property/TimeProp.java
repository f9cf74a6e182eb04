// Replaces the platform entity module's time-of-day property, also used for the two ends of a time range.
package kd.bos.entity.property;

public class TimeProp extends FieldProp {
	private String relateTimeRange;
	private boolean startTimeRange;

	public TimeProp() {
		setPropertyType(Integer.class);
		setDbType(java.sql.Types.INTEGER);
	}

	/** Key of the property at the other end of the time range, if this is one end of a range. */
	public String getRelateTimeRange() {
		return relateTimeRange;
	}

	public void setRelateTimeRange(String relateTimeRange) {
		this.relateTimeRange = relateTimeRange;
	}

	/** Whether this is the start of the range. */
	public boolean isStartTimeRange() {
		return startTimeRange;
	}

	public void setStartTimeRange(boolean startTimeRange) {
		this.startTimeRange = startTimeRange;
	}
}
