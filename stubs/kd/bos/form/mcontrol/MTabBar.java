// Replaces the platform's runtime mobile tab bar.
package kd.bos.form.mcontrol;

import kd.bos.form.container.Container;

public class MTabBar extends Container {
}
