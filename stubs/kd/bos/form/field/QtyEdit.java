// Replaces the platform's runtime quantity edit.
package kd.bos.form.field;

public class QtyEdit extends DecimalEdit {
}
