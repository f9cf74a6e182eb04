// Replaces the platform's runtime item of a user guide.
package kd.bos.form.userguide;

import kd.bos.form.container.Container;

public class GuideItem extends Container {
}
