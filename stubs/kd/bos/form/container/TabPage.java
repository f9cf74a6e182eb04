// Replaces the platform's runtime tab page.
package kd.bos.form.container;

public class TabPage extends Container {
}
