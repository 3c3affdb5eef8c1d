// Stand-in for the Agora RTM SDK (io.agora:agora-rtm, not served): marker annotation of the SDK's native bridge.
package io.agora.rtm.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface CalledByNative {
  String value() default "";
}
