// Replaces the platform's runtime stepper edit.
package kd.bos.form.field;

public class StepperEdit extends DecimalEdit {
}
