// Replaces the platform data-entity attribute that gives a property's default value.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultValueAttribute {
	/** The default as text; one value (an array because some getters give it as {"..."}). */
	String[] value();
}
