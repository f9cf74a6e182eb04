// Replaces the platform's runtime large text edit.
package kd.bos.form.field;

public class LargeTextEdit extends TextEdit {
}
