/*
 * Builds UpdateProductConfigUseCase instances for Dagger from a single ProductConfigRepository
 * provider. The provider is stored at creation and is asked for a repository only when get runs.
 * get hands that repository to newInstance, so each call returns a new use case.
 */
package com.jalvolia.accountplatform.productconfig.domain.usecase;

import dagger.internal.Provider;
import dagger.internal.Providers;


import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;

public final class UpdateProductConfigUseCase_Factory implements Provider {
    private final Provider<ProductConfigRepository> repositoryProvider;

    public UpdateProductConfigUseCase_Factory(Provider<ProductConfigRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Adapts an javax.inject.Provider to Provider so both create overloads end in the same constructor.
     */
    public static UpdateProductConfigUseCase_Factory create(javax.inject.Provider<ProductConfigRepository> repositoryProvider) {
        return new UpdateProductConfigUseCase_Factory(Providers.asDaggerProvider(repositoryProvider));
    }

    public static UpdateProductConfigUseCase newInstance(ProductConfigRepository repository) {
        return new UpdateProductConfigUseCase(repository);
    }

    public static UpdateProductConfigUseCase_Factory create(Provider<ProductConfigRepository> repositoryProvider) {
        return new UpdateProductConfigUseCase_Factory(repositoryProvider);
    }

    @Override
    public UpdateProductConfigUseCase get() {
        // The repository provider is called again on every get. Whether separate use cases share
        // one repository depends on that provider, not on this factory.
        return newInstance(this.repositoryProvider.get());
    }
}
