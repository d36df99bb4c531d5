/*
 * Supplies PreferenceHelperImpl objects through Dagger's Factory interface using one shared,
 * stateless factory. get() and newPreferenceHelperImpl() each construct a fresh instance over the
 * same preferences file.
 */
package com.branevan.trafficlibrary.core.prefs;

import dagger.internal.Factory;

public final class PreferenceHelperImpl_Factory implements Factory<PreferenceHelperImpl> {
  /**
   * The factory has no fields, so create() can safely hand out this single instance to every
   * caller.
   */
  private static final PreferenceHelperImpl_Factory INSTANCE = new PreferenceHelperImpl_Factory();

  @Override
  public PreferenceHelperImpl get() {
    return new PreferenceHelperImpl();
  }

  public static PreferenceHelperImpl_Factory create() {
    return INSTANCE;
  }

  /** Proxies {@link PreferenceHelperImpl#PreferenceHelperImpl()}. */
  public static PreferenceHelperImpl newPreferenceHelperImpl() {
    return new PreferenceHelperImpl();
  }
}
