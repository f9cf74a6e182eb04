// Replaces the platform's description of the developer (ISV) this installation belongs to.
package kd.bos.isv;

public class ISVInfo {
	private final String id;

	public ISVInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
