// Replaces the platform's data-entity error, carrying a code and a message.
package kd.bos.dataentity.exception;

public class OrmException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String code;

	public OrmException(String code, String message) {
		super(message);
		this.code = code;
	}

	public OrmException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	@Override
	public String toString() {
		return getClass().getName() + ": [" + code + "] " + getMessage();
	}
}
