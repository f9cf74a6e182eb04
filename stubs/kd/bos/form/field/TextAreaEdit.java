// Replaces the platform's runtime text area edit.
package kd.bos.form.field;

public class TextAreaEdit extends TextEdit {
}
