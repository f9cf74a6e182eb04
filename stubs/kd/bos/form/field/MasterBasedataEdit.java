// Replaces the platform's runtime edit of a basedata master id.
package kd.bos.form.field;

public class MasterBasedataEdit extends BasedataEdit {
}
