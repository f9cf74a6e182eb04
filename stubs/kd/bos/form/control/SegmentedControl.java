// Replaces the platform's runtime segmented control.
package kd.bos.form.control;

public class SegmentedControl extends Control {
}
