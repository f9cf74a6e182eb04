// Replaces the platform's shortcut item of a data model designer, kept in the form metadata.
package kd.bos.form.control.model;

public class ShortCut {
}
