// Replaces the platform's runtime advanced container.
package kd.bos.form.container;

public class AdvContainer extends Container {
}
