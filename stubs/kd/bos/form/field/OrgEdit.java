// Replaces the platform's runtime organization edit.
package kd.bos.form.field;

public class OrgEdit extends BasedataEdit {
}
