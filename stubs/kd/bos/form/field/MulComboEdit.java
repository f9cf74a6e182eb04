// Replaces the platform's runtime multi-select combo edit.
package kd.bos.form.field;

public class MulComboEdit extends ComboEdit {
}
