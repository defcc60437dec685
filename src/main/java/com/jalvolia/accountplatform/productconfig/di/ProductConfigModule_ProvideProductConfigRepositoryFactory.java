/*
 * Supplies the ProductConfigRepository by calling provideProductConfigRepository on the
 * ProductConfigModule singleton. Its inputs are a site-experience string flow, the
 * ProductConfigApiClient and the feature flags. get() resolves the three providers in that order
 * and forwards their values, and the module's result is checked for null before it is returned.
 * The flow is passed along as an object; no value is read from it here.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.productconfig.data.api.ProductConfigApiClient;
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;

import com.jalvolia.accountplatform.core.featureflag.FeatureFlags;

import kotlinx.coroutines.flow.Flow;

public final class ProductConfigModule_ProvideProductConfigRepositoryFactory implements Provider<ProductConfigRepository> {
  private final Provider<Flow<String>> siteExperienceProvider;

  /**
   * The API client is reached through a provider, so calling get() here may cause that provider to
   * build a client.
   */
  private final Provider<ProductConfigApiClient> apiProvider;

  private final Provider<FeatureFlags> featureFlagsProvider;

  public ProductConfigModule_ProvideProductConfigRepositoryFactory(
      Provider<Flow<String>> siteExperienceProvider, Provider<ProductConfigApiClient> apiProvider,
      Provider<FeatureFlags> featureFlagsProvider) {
    this.siteExperienceProvider = siteExperienceProvider;
    this.apiProvider = apiProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public ProductConfigRepository get() {
    return provideProductConfigRepository(siteExperienceProvider.get(), apiProvider.get(), featureFlagsProvider.get());
  }

  public static ProductConfigModule_ProvideProductConfigRepositoryFactory create(
      javax.inject.Provider<Flow<String>> siteExperienceProvider,
      javax.inject.Provider<ProductConfigApiClient> apiProvider,
      javax.inject.Provider<FeatureFlags> featureFlagsProvider) {
    // Adapts the javax.inject providers with Providers.asDaggerProvider before storing them.
    return new ProductConfigModule_ProvideProductConfigRepositoryFactory(Providers.asDaggerProvider(siteExperienceProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(featureFlagsProvider));
  }

  public static ProductConfigModule_ProvideProductConfigRepositoryFactory create(
      Provider<Flow<String>> siteExperienceProvider, Provider<ProductConfigApiClient> apiProvider,
      Provider<FeatureFlags> featureFlagsProvider) {
    return new ProductConfigModule_ProvideProductConfigRepositoryFactory(siteExperienceProvider, apiProvider, featureFlagsProvider);
  }

  /**
   * A null result from the module makes checkNotNullFromProvides throw a NullPointerException.
   */
  public static ProductConfigRepository provideProductConfigRepository(
      Flow<String> siteExperienceFlow, ProductConfigApiClient api, FeatureFlags featureFlags) {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideProductConfigRepository(siteExperienceFlow, api, featureFlags));
  }
}
