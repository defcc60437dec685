/*
 * Builds ProductConfigUseCase objects for Dagger from five dependency providers. One of the two
 * create overloads stores the providers, adapting javax.inject ones first. Each get call pulls one
 * value from every provider in constructor order and passes them through newInstance. Dependencies
 * are therefore resolved when get runs, not when the factory is made. Each get constructs a new
 * ProductConfigUseCase, and this factory keeps no instance of its own.
 */
package com.jalvolia.accountplatform.productconfig.domain.usecase;

import dagger.internal.Provider;
import dagger.internal.Providers;


import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker;
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;

public final class ProductConfigUseCase_Factory implements Provider {
    /**
     * The five provider fields are set once in the constructor and never reassigned. None of them
     * is called before get, so a dependency only has to be buildable by the first get, not when
     * the factory is made.
     */
    private final Provider<ProductConfigRepository> repositoryProvider;
    private final Provider<APAppInfo> appInfoProvider;
    private final Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider;
    private final Provider<ProductConfigAnalyticsTracker> trackerProvider;
    private final Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider;

    /**
     * The providers are stored as given, with no null check. A null provider only fails later,
     * with a NullPointerException when get calls it.
     */
    public ProductConfigUseCase_Factory(Provider<ProductConfigRepository> repositoryProvider, Provider<APAppInfo> appInfoProvider, Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider, Provider<ProductConfigAnalyticsTracker> trackerProvider, Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.appInfoProvider = appInfoProvider;
        this.cachingStrategyProvider = cachingStrategyProvider;
        this.trackerProvider = trackerProvider;
        this.updateProductConfigUseCaseProvider = updateProductConfigUseCaseProvider;
    }

    /**
     * Overload for javax.inject.Provider sources: each is wrapped by ProviderAdapters so the constructor
     * only ever sees the Provider type.
     */
    public static ProductConfigUseCase_Factory create(javax.inject.Provider<ProductConfigRepository> repositoryProvider, javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider, javax.inject.Provider<ProductConfigAnalyticsTracker> trackerProvider, javax.inject.Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
        return new ProductConfigUseCase_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(cachingStrategyProvider), Providers.asDaggerProvider(trackerProvider), Providers.asDaggerProvider(updateProductConfigUseCaseProvider));
    }

    /**
     * Static, so code that already holds the five concrete values can build the use case without
     * any providers. The arguments are forwarded unchanged and in the same order to the
     * ProductConfigUseCase constructor.
     */
    public static ProductConfigUseCase newInstance(ProductConfigRepository repository, APAppInfo appInfo, ProductConfigCachingStrategyUseCase cachingStrategyUseCase, ProductConfigAnalyticsTracker productConfigAnalyticsTracker, UpdateProductConfigUseCase updateProductConfigUseCase) {
        return new ProductConfigUseCase(repository, appInfo, cachingStrategyUseCase, productConfigAnalyticsTracker, updateProductConfigUseCase);
    }

    /**
     * This overload takes Dagger Provider instances directly, so no adapting is needed and the
     * references are stored as they are.
     */
    public static ProductConfigUseCase_Factory create(Provider<ProductConfigRepository> repositoryProvider, Provider<APAppInfo> appInfoProvider, Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider, Provider<ProductConfigAnalyticsTracker> trackerProvider, Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
        return new ProductConfigUseCase_Factory(repositoryProvider, appInfoProvider, cachingStrategyProvider, trackerProvider, updateProductConfigUseCaseProvider);
    }

    @Override
    public ProductConfigUseCase get() {
        // The five provider get calls are made in argument order: repository, app info, caching
        // strategy, tracker, then update use case. Any side effects of those providers happen in
        // that order. If one of them throws, the later ones are not called and no use case is
        // returned.
        return newInstance(this.repositoryProvider.get(), this.appInfoProvider.get(), this.cachingStrategyProvider.get(), this.trackerProvider.get(), this.updateProductConfigUseCaseProvider.get());
    }
}
