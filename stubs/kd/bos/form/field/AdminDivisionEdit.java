// Replaces the platform's runtime administrative division edit.
package kd.bos.form.field;

public class AdminDivisionEdit extends FieldEdit {
}
