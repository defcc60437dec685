/*
 * Builds an FdlpRepository by handing a PromoManager and a LocalStorage to providesFdlpRepository
 * on the stored FdlpModule instance. Both dependencies are resolved from their providers at get()
 * time. The static providesFdlpRepository is the shared path: get() goes through it, and it
 * rejects a null result from the module. Both create overloads take the module itself plus the two
 * providers, and the javax overload wraps those providers first.
 */
package com.jalvolia.accountplatform.fdlp.di;

import dagger.internal.Providers;
import dagger.internal.Provider;
import dagger.internal.Preconditions;


import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.promos.PromoManager;
import com.jalvolia.accountplatform.util.LocalStorage;

public final class FdlpModule_ProvidesFdlpRepositoryFactory implements Provider<FdlpRepository> {
    /**
     * Held directly rather than through a provider, because the module method must be called on
     * this exact instance.
     */
    private final FdlpModule module;
    private final Provider<LocalStorage> localStorageProvider;
    private final Provider<PromoManager> promoManagerProvider;

    /**
     * Takes the promo manager before the local storage, the same order the module method expects,
     * while the fields are declared the other way round.
     */
    public FdlpModule_ProvidesFdlpRepositoryFactory(FdlpModule fdlpModule, Provider<PromoManager> promoManagerProvider, Provider<LocalStorage> localStorageProvider) {
        this.module = fdlpModule;
        this.promoManagerProvider = promoManagerProvider;
        this.localStorageProvider = localStorageProvider;
    }

    public static FdlpModule_ProvidesFdlpRepositoryFactory create(FdlpModule fdlpModule, javax.inject.Provider<PromoManager> promoManagerProvider, javax.inject.Provider<LocalStorage> localStorageProvider) {
        return new FdlpModule_ProvidesFdlpRepositoryFactory(fdlpModule, Providers.asDaggerProvider(promoManagerProvider), Providers.asDaggerProvider(localStorageProvider));
    }

    /**
     * A null repository from the module triggers an exception here, so code depending on this
     * factory, such as the promotions use case factory, never receives null.
     */
    public static FdlpRepository providesFdlpRepository(FdlpModule fdlpModule, PromoManager promoManager, LocalStorage localStorage) {
        FdlpRepository fdlpRepository = fdlpModule.providesFdlpRepository(promoManager, localStorage);
        Preconditions.checkNotNullFromProvides(fdlpRepository);
        return fdlpRepository;
    }

    public static FdlpModule_ProvidesFdlpRepositoryFactory create(FdlpModule fdlpModule, Provider<PromoManager> promoManagerProvider, Provider<LocalStorage> localStorageProvider) {
        return new FdlpModule_ProvidesFdlpRepositoryFactory(fdlpModule, promoManagerProvider, localStorageProvider);
    }

    @Override
    public FdlpRepository get() {
        return providesFdlpRepository(this.module, this.promoManagerProvider.get(), this.localStorageProvider.get());
    }
}
