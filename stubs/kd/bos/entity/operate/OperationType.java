// Replaces the platform entity module's operation type: its key, name and the service class that runs it.
package kd.bos.entity.operate;

public class OperationType {
	private String type;
	private String name;
	private String opServiceClass;

	/** The operation type key, such as "save" or "submit". */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Class of the service that carries out the operation; blank for operations without one. */
	public String getOpServiceClass() {
		return opServiceClass;
	}

	public void setOpServiceClass(String opServiceClass) {
		this.opServiceClass = opServiceClass;
	}
}
