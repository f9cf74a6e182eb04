// Replaces the platform's runtime unit edit.
package kd.bos.form.field;

public class UnitEdit extends BasedataEdit {
}
