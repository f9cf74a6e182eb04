// Replaces the platform's runtime name edit.
package kd.bos.form.field;

public class NameEdit extends BasedataEdit {
}
