package com.jalvolia.accountplatform.util;

import I7.Provider;
import I7.ProviderAdapters;

import K7.InjectProvider;

/**
 * Produces a new APAuthRecorder on each get(), pulling SharedPreferencesUtils from its provider at
 * that moment.
 */
public final class APAuthRecorder_Factory implements Provider {
    private final Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

    public APAuthRecorder_Factory(Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    }

    /**
     * Wraps the InjectProvider so the stored field is always a Provider.
     */
    public static APAuthRecorder_Factory create(InjectProvider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        return new APAuthRecorder_Factory(ProviderAdapters.fromInjectProvider(sharedPreferencesUtilsProvider));
    }

    public static APAuthRecorder newInstance(SharedPreferencesUtils sharedPreferencesUtils) {
        return new APAuthRecorder(sharedPreferencesUtils);
    }

    public static APAuthRecorder_Factory create(Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        return new APAuthRecorder_Factory(sharedPreferencesUtilsProvider);
    }

    @Override
    public APAuthRecorder get() {
        // Any scoping of the preferences helper comes from sharedPreferencesUtilsProvider; this
        // call adds none.
        return newInstance(this.sharedPreferencesUtilsProvider.get());
    }
}
