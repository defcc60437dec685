package com.jalvolia.accountplatform.productconfig.domain.usecase;

import I7.Provider;
import I7.ProviderAdapters;

import K7.InjectProvider;

import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;

/**
 * Creates a fresh UpdateProductConfigUseCase per get(), resolving the repository provider each
 * time.
 */
public final class UpdateProductConfigUseCase_Factory implements Provider {
    private final Provider<ProductConfigRepository> repositoryProvider;

    public UpdateProductConfigUseCase_Factory(Provider<ProductConfigRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Adapts an InjectProvider to Provider so both create overloads end in the same constructor.
     */
    public static UpdateProductConfigUseCase_Factory create(InjectProvider<ProductConfigRepository> repositoryProvider) {
        return new UpdateProductConfigUseCase_Factory(ProviderAdapters.fromInjectProvider(repositoryProvider));
    }

    public static UpdateProductConfigUseCase newInstance(ProductConfigRepository repository) {
        return new UpdateProductConfigUseCase(repository);
    }

    public static UpdateProductConfigUseCase_Factory create(Provider<ProductConfigRepository> repositoryProvider) {
        return new UpdateProductConfigUseCase_Factory(repositoryProvider);
    }

    @Override
    public UpdateProductConfigUseCase get() {
        // Whether callers share one repository depends on how repositoryProvider is scoped, not on
        // this factory.
        return newInstance(this.repositoryProvider.get());
    }
}
