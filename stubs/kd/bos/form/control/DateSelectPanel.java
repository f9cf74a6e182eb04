// Replaces the platform's runtime date select panel.
package kd.bos.form.control;

public class DateSelectPanel extends Control {
}
