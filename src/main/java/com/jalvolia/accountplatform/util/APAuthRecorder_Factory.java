/*
 * Supplies APAuthRecorder instances for Dagger, each built around a SharedPreferencesUtils taken
 * from the stored provider when get runs. create decides which provider form is stored, and
 * newInstance builds a recorder from a ready value. get joins the two.
 */
package com.jalvolia.accountplatform.util;

import dagger.internal.Provider;
import dagger.internal.Providers;


public final class APAuthRecorder_Factory implements Provider {
    private final Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

    public APAuthRecorder_Factory(Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    }

    /**
     * Wraps the javax.inject.Provider so the stored field is always a Provider.
     */
    public static APAuthRecorder_Factory create(javax.inject.Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        return new APAuthRecorder_Factory(Providers.asDaggerProvider(sharedPreferencesUtilsProvider));
    }

    public static APAuthRecorder newInstance(SharedPreferencesUtils sharedPreferencesUtils) {
        return new APAuthRecorder(sharedPreferencesUtils);
    }

    public static APAuthRecorder_Factory create(Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
        return new APAuthRecorder_Factory(sharedPreferencesUtilsProvider);
    }

    @Override
    public APAuthRecorder get() {
        // Each call asks the provider again and constructs a new recorder; nothing is cached in
        // this factory.
        return newInstance(this.sharedPreferencesUtilsProvider.get());
    }
}
