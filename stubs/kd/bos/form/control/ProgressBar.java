// Replaces the platform's runtime progress bar.
package kd.bos.form.control;

public class ProgressBar extends Control {
}
