/*
 * Supplies TimeProvider instances for Dagger without any dependencies, so create shares one
 * factory object.
 */
package com.jalvolia.accountplatform.util;

import dagger.internal.Provider;

public final class TimeProvider_Factory implements Provider {

    /**
     * The holder class initializes INSTANCE only on first access, and the JVM runs that
     * initialization once.
     */
    public static final class InstanceHolder {
        static final TimeProvider_Factory INSTANCE = new TimeProvider_Factory();

        private InstanceHolder() {
        }
    }

    public static TimeProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TimeProvider newInstance() {
        return new TimeProvider();
    }

    @Override
    public TimeProvider get() {
        return newInstance();
    }
}
