package com.branevan.trafficlibrary.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Declared as a qualifier, so Dagger reads it as part of a binding's key and not as a lifetime.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
