/*
 * Declares an annotation with one string id that is retained at runtime, so it can be read through
 * reflection.
 */
package com.dravavio.android.animator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FindAnimatorId {
    String id();
}
