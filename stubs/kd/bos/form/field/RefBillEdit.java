// Replaces the platform's runtime referenced bill edit.
package kd.bos.form.field;

public class RefBillEdit extends FieldEdit {
}
