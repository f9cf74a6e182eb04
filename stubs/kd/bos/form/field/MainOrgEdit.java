// Replaces the platform's runtime main organization edit.
package kd.bos.form.field;

public class MainOrgEdit extends OrgEdit {
}
