// Replaces the platform's runtime item class edit.
package kd.bos.form.field;

public class ItemClassEdit extends BasedataEdit {
}
