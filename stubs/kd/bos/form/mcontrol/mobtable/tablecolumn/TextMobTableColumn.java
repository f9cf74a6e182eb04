// Replaces the platform's runtime text column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class TextMobTableColumn extends MobTableColumn {
}
