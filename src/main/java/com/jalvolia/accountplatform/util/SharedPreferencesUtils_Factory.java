/*
 * Supplies SharedPreferencesUtils instances for Dagger from a Context provider. The Context is
 * fetched only inside get and then handed to newInstance, so every get call builds a new
 * SharedPreferencesUtils.
 */
package com.jalvolia.accountplatform.util;

import dagger.internal.Provider;
import dagger.internal.Providers;


import android.content.Context;

public final class SharedPreferencesUtils_Factory implements Provider {
    private final Provider<Context> contextProvider;

    public SharedPreferencesUtils_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * javax.inject.Provider variant, adapted to Provider before storage.
     */
    public static SharedPreferencesUtils_Factory create(javax.inject.Provider<Context> contextProvider) {
        return new SharedPreferencesUtils_Factory(Providers.asDaggerProvider(contextProvider));
    }

    /**
     * The Context is used as given; which Context it is gets decided by whoever supplies it, not
     * here.
     */
    public static SharedPreferencesUtils newInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public static SharedPreferencesUtils_Factory create(Provider<Context> contextProvider) {
        return new SharedPreferencesUtils_Factory(contextProvider);
    }

    @Override
    public SharedPreferencesUtils get() {
        return newInstance(this.contextProvider.get());
    }
}
