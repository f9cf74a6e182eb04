// Replaces the platform's runtime label.
package kd.bos.form.control;

public class Label extends Button {
}
