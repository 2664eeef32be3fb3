package cz.cuni.amis.pogamut.sposh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the plan engine's older annotation of a behaviour's sense: a method answering true or false; the plan calls it by its name. Not the original. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SPOSHSense {
}
