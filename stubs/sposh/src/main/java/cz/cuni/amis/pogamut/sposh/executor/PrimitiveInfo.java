package cz.cuni.amis.pogamut.sposh.executor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the plan engine's annotation of a sense or action class: the name the plan calls it by. Not the original. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrimitiveInfo {

	String name();

	String description() default "";
}
