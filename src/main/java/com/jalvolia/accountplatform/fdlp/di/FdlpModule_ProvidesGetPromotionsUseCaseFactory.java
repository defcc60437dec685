package com.jalvolia.accountplatform.fdlp.di;

import providers.DependencyFactories;
import providers.DependencyFactory;
import providers.ProvisionChecks;

import provision.SourceProvider;

import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase;

/**
 * Each get() asks the module for a use case built on the repository current from the factory, so a
 * non-scoped repository factory yields a new repository per call.
 */
public final class FdlpModule_ProvidesGetPromotionsUseCaseFactory implements DependencyFactory<GetPromotionsUseCase> {
    private final DependencyFactory<FdlpRepository> fdlpRepositoryProvider;
    private final FdlpModule module;

    public FdlpModule_ProvidesGetPromotionsUseCaseFactory(FdlpModule fdlpModule, DependencyFactory<FdlpRepository> fdlpRepositoryProvider) {
        this.module = fdlpModule;
        this.fdlpRepositoryProvider = fdlpRepositoryProvider;
    }

    public static FdlpModule_ProvidesGetPromotionsUseCaseFactory create(FdlpModule fdlpModule, SourceProvider<FdlpRepository> fdlpRepositoryProvider) {
        return new FdlpModule_ProvidesGetPromotionsUseCaseFactory(fdlpModule, DependencyFactories.fromProvider(fdlpRepositoryProvider));
    }

    /**
     * Static form allows provisioning without a factory instance, applying the same null check.
     */
    public static GetPromotionsUseCase providesGetPromotionsUseCase(FdlpModule fdlpModule, FdlpRepository fdlpRepository) {
        GetPromotionsUseCase getPromotionsUseCase = fdlpModule.providesGetPromotionsUseCase(fdlpRepository);
        // A null use case from the module fails here rather than later inside a consumer.
        ProvisionChecks.checkProvided(getPromotionsUseCase);
        return getPromotionsUseCase;
    }

    public static FdlpModule_ProvidesGetPromotionsUseCaseFactory create(FdlpModule fdlpModule, DependencyFactory<FdlpRepository> fdlpRepositoryProvider) {
        return new FdlpModule_ProvidesGetPromotionsUseCaseFactory(fdlpModule, fdlpRepositoryProvider);
    }

    @Override
    public GetPromotionsUseCase get() {
        return providesGetPromotionsUseCase(this.module, this.fdlpRepositoryProvider.get());
    }
}
