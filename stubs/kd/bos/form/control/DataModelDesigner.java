// Replaces the platform's runtime data model designer.
package kd.bos.form.control;

public class DataModelDesigner extends Control {
}
