/*
 * Runtime-kept injection scope: a binding marked with it gets one instance per component that uses
 * this scope.
 */
package com.branevan.trafficlibrary.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
