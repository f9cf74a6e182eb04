// Replaces the platform's runtime telephone edit.
package kd.bos.form.field;

public class TelephoneEdit extends TextEdit {
}
