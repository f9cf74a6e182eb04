// Replaces the platform's runtime item class type edit.
package kd.bos.form.field;

public class ItemClassTypeEdit extends ComboEdit {
}
