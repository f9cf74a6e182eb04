// Replaces the platform's log interface.
package kd.bos.logging;

public interface Log {
	void debug(String msg);

	void info(String msg);

	void info(String msg, Throwable t);

	void info(String format, Object... args);

	void warn(String msg);

	void warn(String msg, Throwable t);

	void error(String msg);

	void error(String msg, Throwable t);

	void error(Throwable t);
}
