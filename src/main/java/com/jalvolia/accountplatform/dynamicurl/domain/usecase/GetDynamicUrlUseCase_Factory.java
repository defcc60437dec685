/*
 * Produces a GetDynamicUrlUseCase by resolving a DynamicUrlRepository from its provider and
 * passing it to the use case constructor. Resolution waits until get(), and each get() call
 * constructs a new use case.
 */
package com.jalvolia.accountplatform.dynamicurl.domain.usecase;

import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.dynamicurl.domain.repository.DynamicUrlRepository;

public final class GetDynamicUrlUseCase_Factory implements Provider<GetDynamicUrlUseCase> {
    /**
     * Typed as the DynamicUrlRepository interface, so the use case receives whatever
     * implementation the provider returns and does not depend on DefaultDynamicUrlRepository
     * directly.
     */
    private final Provider<DynamicUrlRepository> dynamicUrlRepositoryProvider;

    public GetDynamicUrlUseCase_Factory(Provider<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        this.dynamicUrlRepositoryProvider = dynamicUrlRepositoryProvider;
    }

    /**
     * Overload for javax.inject.Provider input, wrapped so get() can treat both creation paths the same
     * way.
     */
    public static GetDynamicUrlUseCase_Factory create(javax.inject.Provider<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        return new GetDynamicUrlUseCase_Factory(Providers.asDaggerProvider(dynamicUrlRepositoryProvider));
    }

    /**
     * Static constructor path that get() relies on; callers that already hold a repository can use
     * it without creating a factory.
     */
    public static GetDynamicUrlUseCase newInstance(DynamicUrlRepository dynamicUrlRepository) {
        return new GetDynamicUrlUseCase(dynamicUrlRepository);
    }

    public static GetDynamicUrlUseCase_Factory create(Provider<DynamicUrlRepository> dynamicUrlRepositoryProvider) {
        return new GetDynamicUrlUseCase_Factory(dynamicUrlRepositoryProvider);
    }

    @Override
    public GetDynamicUrlUseCase get() {
        return newInstance(this.dynamicUrlRepositoryProvider.get());
    }
}
