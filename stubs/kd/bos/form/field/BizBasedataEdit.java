// Replaces the platform's runtime business basedata edit.
package kd.bos.form.field;

public class BizBasedataEdit extends BasedataEdit {
}
