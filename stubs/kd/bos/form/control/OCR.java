// Replaces the platform's runtime OCR control.
package kd.bos.form.control;

public class OCR extends Control {
}
