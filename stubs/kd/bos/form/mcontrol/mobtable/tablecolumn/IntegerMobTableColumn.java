// Replaces the platform's runtime integer column of a mobile table.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class IntegerMobTableColumn extends DecimalMobTableColumn {
}
