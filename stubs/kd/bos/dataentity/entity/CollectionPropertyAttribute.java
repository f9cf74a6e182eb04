// Replaces the platform data-entity attribute that marks a getter as a collection property.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CollectionPropertyAttribute {
	String name() default "";

	Class<?> collectionItemPropertyType() default Object.class;

	String displayName() default "";
}
