// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the view-injection annotation read by ViewUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();

    /** Id of a parent view to look the view up in; 0 means the root. */
    int parentId() default 0;
}
