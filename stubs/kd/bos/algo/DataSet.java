// Replaces the platform's data set: rows of a query, read forward once, closed after use.
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterator<Row>, AutoCloseable {
	@Override
	void close();
}
