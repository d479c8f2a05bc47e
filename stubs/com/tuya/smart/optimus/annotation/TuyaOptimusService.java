// Stand-in for the vendor SDK's marker of a manager that TuyaOptimusSdk registers under an interface.
package com.tuya.smart.optimus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TuyaOptimusService {
    /** The interface the manager is found by. */
    Class<?> value();
}
