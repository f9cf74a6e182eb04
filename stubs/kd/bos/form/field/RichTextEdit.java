// Replaces the platform's runtime rich text field edit.
package kd.bos.form.field;

public class RichTextEdit extends FieldEdit {
}
