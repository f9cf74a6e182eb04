// Replaces the platform's runtime page of a user guide.
package kd.bos.form.userguide;

import kd.bos.form.container.Container;

public class GuidePage extends Container {
}
