// Replaces the platform's runtime HTML control.
package kd.bos.form.control;

public class Html extends Control {
}
