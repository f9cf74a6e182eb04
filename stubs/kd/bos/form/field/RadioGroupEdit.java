// Replaces the platform's runtime radio group edit.
package kd.bos.form.field;

public class RadioGroupEdit extends ComboEdit {
}
