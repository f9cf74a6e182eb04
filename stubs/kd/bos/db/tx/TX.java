// Replaces the platform's transaction demarcation: real commit and rollback on the thread's connections.
package kd.bos.db.tx;

public class TX {
	private TX() {
	}

	/** Joins the transaction in force on this thread, or begins one when there is none. */
	public static TXHandle required() {
		TXContext ctx = TXContext.current();
		if (ctx != null) {
			return new TXHandle(ctx, false);
		}
		return new TXHandle(TXContext.begin("required"), true);
	}

	/** Begins a transaction of its own, the outer one (if any) set aside until this one ends. */
	public static TXHandle requiresNew() {
		return requiresNew("requiresNew");
	}

	public static TXHandle requiresNew(String name) {
		return new TXHandle(TXContext.begin(name), true);
	}
}
