// Replaces the platform's runtime inline frame.
package kd.bos.form.control;

public class IFrame extends Control {
}
