// Replaces the platform's runtime widget container.
package kd.bos.form.widget;

import kd.bos.form.container.Container;

public class WidgetContainer extends Container {
}
