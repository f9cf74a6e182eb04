// Replaces the platform's runtime slider.
package kd.bos.form.control;

public class Slider extends Control {
}
