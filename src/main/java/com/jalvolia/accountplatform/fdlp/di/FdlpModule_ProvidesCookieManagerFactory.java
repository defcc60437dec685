/*
 * Hands out the CookieManager produced by the FdlpModule instance supplied at creation, unlike the
 * Botman factory, which reaches a module through its INSTANCE field. There are no provider
 * dependencies, so get() only calls providesCookieManager on that module each time.
 */
package com.jalvolia.accountplatform.fdlp.di;

import dagger.internal.Provider;
import dagger.internal.Preconditions;

import android.webkit.CookieManager;

public final class FdlpModule_ProvidesCookieManagerFactory implements Provider<CookieManager> {
    private final FdlpModule module;

    public FdlpModule_ProvidesCookieManagerFactory(FdlpModule fdlpModule) {
        this.module = fdlpModule;
    }

    public static FdlpModule_ProvidesCookieManagerFactory create(FdlpModule fdlpModule) {
        return new FdlpModule_ProvidesCookieManagerFactory(fdlpModule);
    }

    /**
     * A null result from the module raises an exception here instead of reaching the caller.
     */
    public static CookieManager providesCookieManager(FdlpModule fdlpModule) {
        CookieManager cookieManager = fdlpModule.providesCookieManager();
        Preconditions.checkNotNullFromProvides(cookieManager);
        return cookieManager;
    }

    @Override
    public CookieManager get() {
        return providesCookieManager(this.module);
    }
}
