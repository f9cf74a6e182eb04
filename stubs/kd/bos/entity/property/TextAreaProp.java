// Replaces the platform entity module's property of a multi-line text.
package kd.bos.entity.property;

public class TextAreaProp extends TextProp {
}
