// Replaces the platform's runtime parent basedata edit.
package kd.bos.form.field;

public class ParentBasedataEdit extends BasedataEdit {
}
