/*
 * Marker annotation for methods; it is recorded in class files but is not kept for reflection at
 * run time.
 */
package com.torvoto.androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DoNotInline {
}
