package com.dralelia.android.fragment;

/**
 * Holds the HomeFragment for the free-car panel listeners (cancel, boarding, call, arrival); they
 * reach its views, ids and token through homeFragment.
 */
class FreeCarStateListener {
    final HomeFragment homeFragment;

    FreeCarStateListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
