// Stand-in for the RongCloud IM SDK (io.rong.*): the annotation that names a message content
// type (value, the object name on the wire) and how it is kept (flag: 1 persisted, 3 persisted
// and counted as unread, 0 neither).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
