// Replaces the platform's runtime user edit.
package kd.bos.form.field;

public class UserEdit extends BasedataEdit {
}
