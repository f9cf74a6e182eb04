// Replaces the platform's in-memory data set: rows read into a list.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ListDataSet implements DataSet {
	private final Iterator<Row> rows;
	private boolean closed;

	public ListDataSet(List<Row> rows) {
		this.rows = rows.iterator();
	}

	@Override
	public boolean hasNext() {
		return !closed && rows.hasNext();
	}

	@Override
	public Row next() {
		if (closed) {
			throw new NoSuchElementException("data set closed");
		}
		return rows.next();
	}

	@Override
	public void close() {
		closed = true;
	}
}
