/*
 * Supplies the ProductConfigUseCase by calling provideGetProductConfigUseCase on the
 * ProductConfigModule singleton, rather than calling a constructor. It draws on five inputs: app
 * info, the product config repository, a caching strategy use case, a product config analytics
 * tracker and an update use case. Each get() resolves all five providers and passes their values
 * to the module method, whose result is checked for null before it is returned. Whether repeated
 * calls share an instance depends on the module method, not on this class.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker;
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigCachingStrategyUseCase;
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigUseCase;
import com.jalvolia.accountplatform.productconfig.domain.usecase.UpdateProductConfigUseCase;

public final class ProductConfigModule_ProvideGetProductConfigUseCaseFactory implements Provider<ProductConfigUseCase> {
  /**
   * The five fields keep providers, not values, so dependencies are resolved lazily at each get()
   * call.
   */
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<ProductConfigRepository> repositoryProvider;

  private final Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider;

  private final Provider<ProductConfigAnalyticsTracker> trackerProvider;

  private final Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider;

  public ProductConfigModule_ProvideGetProductConfigUseCaseFactory(
      Provider<APAppInfo> appInfoProvider,
      Provider<ProductConfigRepository> repositoryProvider,
      Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider,
      Provider<ProductConfigAnalyticsTracker> trackerProvider,
      Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
    this.appInfoProvider = appInfoProvider;
    this.repositoryProvider = repositoryProvider;
    this.cachingStrategyProvider = cachingStrategyProvider;
    this.trackerProvider = trackerProvider;
    this.updateProductConfigUseCaseProvider = updateProductConfigUseCaseProvider;
  }

  @Override
  public ProductConfigUseCase get() {
    // Arguments are evaluated left to right, so app info is resolved first and the update use case
    // last. An exception from any provider aborts the call before the module method runs.
    return provideGetProductConfigUseCase(appInfoProvider.get(), repositoryProvider.get(), cachingStrategyProvider.get(), trackerProvider.get(), updateProductConfigUseCaseProvider.get());
  }

  public static ProductConfigModule_ProvideGetProductConfigUseCaseFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider,
      javax.inject.Provider<ProductConfigRepository> repositoryProvider,
      javax.inject.Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider,
      javax.inject.Provider<ProductConfigAnalyticsTracker> trackerProvider,
      javax.inject.Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
    // Adapts each javax.inject provider with Providers.asDaggerProvider. When callers already hold
    // dagger.internal providers, the more specific overload below is chosen and no wrapping
    // happens.
    return new ProductConfigModule_ProvideGetProductConfigUseCaseFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(cachingStrategyProvider), Providers.asDaggerProvider(trackerProvider), Providers.asDaggerProvider(updateProductConfigUseCaseProvider));
  }

  public static ProductConfigModule_ProvideGetProductConfigUseCaseFactory create(
      Provider<APAppInfo> appInfoProvider,
      Provider<ProductConfigRepository> repositoryProvider,
      Provider<ProductConfigCachingStrategyUseCase> cachingStrategyProvider,
      Provider<ProductConfigAnalyticsTracker> trackerProvider,
      Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider) {
    return new ProductConfigModule_ProvideGetProductConfigUseCaseFactory(appInfoProvider, repositoryProvider, cachingStrategyProvider, trackerProvider, updateProductConfigUseCaseProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
   * callers never receive a null use case.
   */
  public static ProductConfigUseCase provideGetProductConfigUseCase(APAppInfo appInfo,
      ProductConfigRepository repository, ProductConfigCachingStrategyUseCase cachingStrategy,
      ProductConfigAnalyticsTracker tracker,
      UpdateProductConfigUseCase updateProductConfigUseCase) {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideGetProductConfigUseCase(appInfo, repository, cachingStrategy, tracker, updateProductConfigUseCase));
  }
}
