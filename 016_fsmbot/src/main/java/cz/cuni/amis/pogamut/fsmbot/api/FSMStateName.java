/*
 * Runtime-retained annotation for types that attaches a single required name string.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface FSMStateName {

   String name();

}
