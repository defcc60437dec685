/*
 * Supplies a GetPromotionsUseCase by resolving an FdlpRepository from its provider and passing it
 * to providesGetPromotionsUseCase on the stored FdlpModule instance. If the repository provider is
 * the FdlpRepository factory, each get() here first builds a new repository, which in turn
 * resolves a PromoManager and a LocalStorage.
 */
package com.jalvolia.accountplatform.fdlp.di;

import dagger.internal.Providers;
import dagger.internal.Provider;
import dagger.internal.Preconditions;


import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase;

public final class FdlpModule_ProvidesGetPromotionsUseCaseFactory implements Provider<GetPromotionsUseCase> {
    /**
     * Resolved only in get(), so this factory can be created before any repository exists.
     */
    private final Provider<FdlpRepository> fdlpRepositoryProvider;
    private final FdlpModule module;

    public FdlpModule_ProvidesGetPromotionsUseCaseFactory(FdlpModule fdlpModule, Provider<FdlpRepository> fdlpRepositoryProvider) {
        this.module = fdlpModule;
        this.fdlpRepositoryProvider = fdlpRepositoryProvider;
    }

    public static FdlpModule_ProvidesGetPromotionsUseCaseFactory create(FdlpModule fdlpModule, javax.inject.Provider<FdlpRepository> fdlpRepositoryProvider) {
        return new FdlpModule_ProvidesGetPromotionsUseCaseFactory(fdlpModule, Providers.asDaggerProvider(fdlpRepositoryProvider));
    }

    /**
     * Static path shared with get(); a null use case from the module raises an exception instead
     * of being returned.
     */
    public static GetPromotionsUseCase providesGetPromotionsUseCase(FdlpModule fdlpModule, FdlpRepository fdlpRepository) {
        GetPromotionsUseCase getPromotionsUseCase = fdlpModule.providesGetPromotionsUseCase(fdlpRepository);
        Preconditions.checkNotNullFromProvides(getPromotionsUseCase);
        return getPromotionsUseCase;
    }

    public static FdlpModule_ProvidesGetPromotionsUseCaseFactory create(FdlpModule fdlpModule, Provider<FdlpRepository> fdlpRepositoryProvider) {
        return new FdlpModule_ProvidesGetPromotionsUseCaseFactory(fdlpModule, fdlpRepositoryProvider);
    }

    @Override
    public GetPromotionsUseCase get() {
        return providesGetPromotionsUseCase(this.module, this.fdlpRepositoryProvider.get());
    }
}
