// Replaces the platform's transaction handle: marks a rollback and ends the transaction it began.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
	private final TXContext context;
	private final boolean owner;
	private boolean closed;

	TXHandle(TXContext context, boolean owner) {
		this.context = context;
		this.owner = owner;
	}

	/** The transaction will roll back; a handle that joined an outer one marks the outer one. */
	public void markRollback() {
		context.markRollback();
	}

	/**
	 * Ends the transaction if this handle began it: commit, or rollback when marked. A handle that
	 * joined an outer transaction leaves it to the outer handle.
	 */
	@Override
	public void close() {
		if (closed) {
			return;
		}
		closed = true;
		if (owner) {
			context.end();
		}
	}
}
