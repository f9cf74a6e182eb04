// Replaces the platform's runtime text edit of a multi-language field kept as plain text.
package kd.bos.form.field;

public class GLangTextEdit extends TextEdit {
}
