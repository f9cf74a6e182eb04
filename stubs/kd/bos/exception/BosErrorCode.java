// Replaces the platform's catalogue of error codes.
package kd.bos.exception;

public class BosErrorCode {
	public static final ErrorCode bOS = new ErrorCode("bos.error", "%s");
	public static final ErrorCode sQL = new ErrorCode("bos.sql", "%s");
	public static final ErrorCode metaNotFound = new ErrorCode("bos.metaNotFound", "%s");
	public static final ErrorCode nullError = new ErrorCode("bos.nullError", "%s");
	public static final ErrorCode variableNotValid = new ErrorCode("bos.variableNotValid", "%s");
}
