// Replaces the platform's holder of an out value.
package kd.bos.dataentity;

public class RefObject<T> {
	private T value;

	public RefObject() {
	}

	public RefObject(T value) {
		this.value = value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
