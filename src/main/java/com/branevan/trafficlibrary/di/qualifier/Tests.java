/*
 * Runtime-kept qualifier that tells one injected binding apart from others of the same type.
 */
package com.branevan.trafficlibrary.di.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Tests {
}
