// Replaces the platform's runtime signature edit.
package kd.bos.form.field;

public class SignatureEdit extends FieldEdit {
}
