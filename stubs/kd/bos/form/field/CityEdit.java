// Replaces the platform's runtime city edit.
package kd.bos.form.field;

public class CityEdit extends BasedataEdit {
}
