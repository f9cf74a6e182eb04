// Replaces the platform's exception that carries an error code.
package kd.bos.exception;

public class KDException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final ErrorCode errorCode;

	public KDException(String message) {
		super(message);
		this.errorCode = null;
	}

	public KDException(ErrorCode code, Object... args) {
		super(format(code, args));
		this.errorCode = code;
	}

	public KDException(Throwable cause, ErrorCode code, Object... args) {
		super(format(code, args), cause);
		this.errorCode = code;
	}

	private static String format(ErrorCode code, Object... args) {
		String msg = code.getMessage();
		return args == null || args.length == 0 || msg == null ? msg : String.format(msg, args);
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
