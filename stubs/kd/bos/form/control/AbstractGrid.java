// Replaces the platform's runtime grid: the base of the entry grids.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class AbstractGrid extends Container {
}
