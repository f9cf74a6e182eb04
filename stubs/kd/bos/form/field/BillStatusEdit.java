// Replaces the platform's runtime bill status edit.
package kd.bos.form.field;

public class BillStatusEdit extends ComboEdit {
}
