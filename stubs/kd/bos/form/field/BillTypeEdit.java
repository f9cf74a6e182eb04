// Replaces the platform's runtime bill type edit.
package kd.bos.form.field;

public class BillTypeEdit extends BasedataEdit {
}
