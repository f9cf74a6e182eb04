// Replaces the platform's runtime toolbar.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class Toolbar extends Container {
}
