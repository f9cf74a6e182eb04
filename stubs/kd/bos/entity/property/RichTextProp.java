// Replaces the platform entity module's property of a rich (HTML) text.
package kd.bos.entity.property;

public class RichTextProp extends FieldProp {
}
