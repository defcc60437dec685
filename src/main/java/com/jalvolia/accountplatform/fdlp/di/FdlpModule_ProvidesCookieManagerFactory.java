package com.jalvolia.accountplatform.fdlp.di;

import providers.DependencyFactory;
import providers.ProvisionChecks;

import android.webkit.CookieManager;

/**
 * Delegates to a held FdlpModule instance; the module must be non-null when get() runs or the call
 * throws.
 */
public final class FdlpModule_ProvidesCookieManagerFactory implements DependencyFactory<CookieManager> {
    private final FdlpModule module;

    public FdlpModule_ProvidesCookieManagerFactory(FdlpModule fdlpModule) {
        this.module = fdlpModule;
    }

    public static FdlpModule_ProvidesCookieManagerFactory create(FdlpModule fdlpModule) {
        return new FdlpModule_ProvidesCookieManagerFactory(fdlpModule);
    }

    public static CookieManager providesCookieManager(FdlpModule fdlpModule) {
        CookieManager cookieManager = fdlpModule.providesCookieManager();
        // Rejects a null CookieManager from the module at provision time.
        ProvisionChecks.checkProvided(cookieManager);
        return cookieManager;
    }

    @Override
    public CookieManager get() {
        return providesCookieManager(this.module);
    }
}
