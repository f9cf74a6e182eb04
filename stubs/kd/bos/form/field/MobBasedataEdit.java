// Replaces the platform's runtime mobile basedata edit.
package kd.bos.form.field;

public class MobBasedataEdit extends BasedataEdit {
}
