// Replaces the platform data-entity attribute that marks a getter as a simple property.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SimplePropertyAttribute {
	String name() default "";

	String alias() default "";

	int dbType() default java.sql.Types.OTHER;

	boolean isPrimaryKey() default false;

	boolean isDbIgnore() default false;

	String displayName() default "";
}
