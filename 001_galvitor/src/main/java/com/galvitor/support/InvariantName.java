/*
 * Marker annotation with no elements for type declarations, recorded in class files but not
 * readable through reflection at runtime.
 */
package com.galvitor.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
        ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface InvariantName {
}
