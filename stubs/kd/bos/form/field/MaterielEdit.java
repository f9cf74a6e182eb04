// Replaces the platform's runtime materiel edit.
package kd.bos.form.field;

public class MaterielEdit extends BizBasedataEdit {
}
