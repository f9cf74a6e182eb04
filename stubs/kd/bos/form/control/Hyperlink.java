// Replaces the platform's runtime hyperlink.
package kd.bos.form.control;

public class Hyperlink extends Control {
}
