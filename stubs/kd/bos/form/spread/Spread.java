// Replaces the platform's runtime spreadsheet control.
package kd.bos.form.spread;

import kd.bos.form.container.Container;

public class Spread extends Container {
}
