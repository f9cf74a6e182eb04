// Replaces the platform's runtime rate control.
package kd.bos.form.control;

public class Rate extends Control {
}
