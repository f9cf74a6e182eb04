// Replaces the platform's runtime combo edit.
package kd.bos.form.field;

public class ComboEdit extends FieldEdit {
}
