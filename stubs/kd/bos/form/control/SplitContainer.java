// Replaces the platform's runtime split container.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class SplitContainer extends Container {
}
