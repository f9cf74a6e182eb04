// Replaces the platform's runtime user avatar edit.
package kd.bos.form.field;

public class UserAvatarEdit extends BasedataPropEdit {
}
