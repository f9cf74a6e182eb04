// Replaces the platform's runtime date edit.
package kd.bos.form.field;

public class DateEdit extends DateTimeEdit {
}
