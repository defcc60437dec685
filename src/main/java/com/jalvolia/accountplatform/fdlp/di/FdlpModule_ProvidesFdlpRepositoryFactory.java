package com.jalvolia.accountplatform.fdlp.di;

import providers.DependencyFactories;
import providers.DependencyFactory;
import providers.ProvisionChecks;

import provision.SourceProvider;

import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.promos.PromoManager;
import com.jalvolia.accountplatform.util.LocalStorage;

/**
 * Combines a fixed FdlpModule with factories for PromoManager and LocalStorage; each get() calls
 * the module again with freshly fetched dependencies.
 */
public final class FdlpModule_ProvidesFdlpRepositoryFactory implements DependencyFactory<FdlpRepository> {
    private final FdlpModule module;
    private final DependencyFactory<LocalStorage> localStorageProvider;
    private final DependencyFactory<PromoManager> promoManagerProvider;

    /**
     * Constructor takes promo manager before local storage, while the module method and fields
     * list them in other orders; keep each call matched to its own signature.
     */
    public FdlpModule_ProvidesFdlpRepositoryFactory(FdlpModule fdlpModule, DependencyFactory<PromoManager> promoManagerProvider, DependencyFactory<LocalStorage> localStorageProvider) {
        this.module = fdlpModule;
        this.promoManagerProvider = promoManagerProvider;
        this.localStorageProvider = localStorageProvider;
    }

    public static FdlpModule_ProvidesFdlpRepositoryFactory create(FdlpModule fdlpModule, SourceProvider<PromoManager> promoManagerProvider, SourceProvider<LocalStorage> localStorageProvider) {
        return new FdlpModule_ProvidesFdlpRepositoryFactory(fdlpModule, DependencyFactories.fromProvider(promoManagerProvider), DependencyFactories.fromProvider(localStorageProvider));
    }

    public static FdlpRepository providesFdlpRepository(FdlpModule fdlpModule, PromoManager promoManager, LocalStorage localStorage) {
        // The module decides the concrete repository type; this class only passes dependencies
        // through.
        FdlpRepository fdlpRepository = fdlpModule.providesFdlpRepository(promoManager, localStorage);
        // Stops a null repository from being injected downstream.
        ProvisionChecks.checkProvided(fdlpRepository);
        return fdlpRepository;
    }

    public static FdlpModule_ProvidesFdlpRepositoryFactory create(FdlpModule fdlpModule, DependencyFactory<PromoManager> promoManagerProvider, DependencyFactory<LocalStorage> localStorageProvider) {
        return new FdlpModule_ProvidesFdlpRepositoryFactory(fdlpModule, promoManagerProvider, localStorageProvider);
    }

    @Override
    public FdlpRepository get() {
        return providesFdlpRepository(this.module, this.promoManagerProvider.get(), this.localStorageProvider.get());
    }
}
