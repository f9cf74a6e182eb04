// Replaces the platform's runtime entry field container.
package kd.bos.form.control;

import kd.bos.form.container.Container;

public class EntryFieldContainer extends Container {
}
