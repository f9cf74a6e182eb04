// Replaces the platform's runtime large text edit in the large-text editing mode.
package kd.bos.form.field;

public class LargeTextOtherEdit extends TextEdit {
}
