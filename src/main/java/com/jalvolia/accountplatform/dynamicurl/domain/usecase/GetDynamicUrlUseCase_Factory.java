package com.jalvolia.accountplatform.dynamicurl.domain.usecase;

import providers.DependencyFactories;
import providers.DependencyFactory;

import provision.SourceProvider;

import com.jalvolia.accountplatform.dynamicurl.domain.repository.DynamicUrlRepository;

/**
 * Produces a new GetDynamicUrlUseCase per get(), wired to whatever DynamicUrlRepository the
 * supplied factory yields, possibly a different instance each call.
 */
public final class GetDynamicUrlUseCase_Factory implements DependencyFactory<GetDynamicUrlUseCase> {
    private final DependencyFactory<DynamicUrlRepository> dynamicUrlRepositoryProvider;

    public GetDynamicUrlUseCase_Factory(DependencyFactory<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        this.dynamicUrlRepositoryProvider = dynamicUrlRepositoryProvider;
    }

    /**
     * Overload for SourceProvider input, wrapped so get() can treat both creation paths the same
     * way.
     */
    public static GetDynamicUrlUseCase_Factory create(SourceProvider<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        return new GetDynamicUrlUseCase_Factory(DependencyFactories.fromProvider(dynamicUrlRepositoryProvider));
    }

    public static GetDynamicUrlUseCase newInstance(DynamicUrlRepository dynamicUrlRepository) {
        return new GetDynamicUrlUseCase(dynamicUrlRepository);
    }

    public static GetDynamicUrlUseCase_Factory create(DependencyFactory<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        return new GetDynamicUrlUseCase_Factory(dynamicUrlRepositoryProvider);
    }

    @Override
    public GetDynamicUrlUseCase get() {
        return newInstance(this.dynamicUrlRepositoryProvider.get());
    }
}
