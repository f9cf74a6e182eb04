// Replaces the platform's runtime item of a mobile tab bar.
package kd.bos.form.mcontrol;

import kd.bos.form.container.Container;

public class MTabBarItem extends Container {
}
