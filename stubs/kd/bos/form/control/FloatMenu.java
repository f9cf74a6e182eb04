// Replaces the platform's runtime floating menu.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class FloatMenu extends Container {
}
