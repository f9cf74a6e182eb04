// Replaces the platform's runtime time edit.
package kd.bos.form.field;

public class TimeEdit extends FieldEdit {
}
