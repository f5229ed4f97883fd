/*
 * Stand-in for ARouter's @Route annotation (com.alibaba:arouter-api). The real ARouter finds its
 * routes through a Gradle plugin or by scanning the device's dex files, neither of which exists
 * under Robolectric; this annotation is kept at run time so that the stand-in ARouter can read it
 * from the activities declared in the manifest.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {

    /**
     * The route path, e.g. "/food/main".
     */
    String path();
}
