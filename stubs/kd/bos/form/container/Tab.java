// Replaces the platform's runtime tab control.
package kd.bos.form.container;

public class Tab extends Container {
}
