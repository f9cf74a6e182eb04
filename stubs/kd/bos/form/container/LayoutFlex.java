// Replaces the platform's runtime flex layout container.
package kd.bos.form.container;

public class LayoutFlex extends Container {
}
