// Replaces the platform entity module's base of runtime business rules: where a rule comes from, its texts, order and switch.
package kd.bos.entity.rule;

public abstract class AbstractRule {
	private String source;
	private String description;
	private String preDescription;
	private int seq;
	private boolean enabled = true;

	/** Key of the entity or entry the rule was written on. */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPreDescription() {
		return preDescription;
	}

	public void setPreDescription(String preDescription) {
		this.preDescription = preDescription;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
