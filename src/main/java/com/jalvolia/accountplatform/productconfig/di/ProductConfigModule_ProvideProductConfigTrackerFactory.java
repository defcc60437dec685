/*
 * Supplies the ProductConfigAnalyticsTracker by calling provideProductConfigTracker on the
 * ProductConfigModule singleton with a TrackingManager and a site-experience string flow. get()
 * resolves the tracking manager first and the flow second, forwards both, and null-checks the
 * module's result. The flow object itself is handed over; nothing in this class reads from it.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.tracking.manager.TrackingManager;

import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker;

import kotlinx.coroutines.flow.Flow;

public final class ProductConfigModule_ProvideProductConfigTrackerFactory implements Provider<ProductConfigAnalyticsTracker> {
  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * It has the same Provider<Flow<String>> type as the site-experience providers in the repository
   * and API client factories, so one binding of that shape can serve all three.
   */
  private final Provider<Flow<String>> siteExperienceProvider;

  public ProductConfigModule_ProvideProductConfigTrackerFactory(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Flow<String>> siteExperienceProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.siteExperienceProvider = siteExperienceProvider;
  }

  @Override
  public ProductConfigAnalyticsTracker get() {
    return provideProductConfigTracker(trackingManagerProvider.get(), siteExperienceProvider.get());
  }

  public static ProductConfigModule_ProvideProductConfigTrackerFactory create(
      javax.inject.Provider<TrackingManager> trackingManagerProvider,
      javax.inject.Provider<Flow<String>> siteExperienceProvider) {
    // Both javax.inject providers are wrapped with Providers.asDaggerProvider to match the field
    // types.
    return new ProductConfigModule_ProvideProductConfigTrackerFactory(Providers.asDaggerProvider(trackingManagerProvider), Providers.asDaggerProvider(siteExperienceProvider));
  }

  public static ProductConfigModule_ProvideProductConfigTrackerFactory create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<Flow<String>> siteExperienceProvider) {
    return new ProductConfigModule_ProvideProductConfigTrackerFactory(trackingManagerProvider, siteExperienceProvider);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
   */
  public static ProductConfigAnalyticsTracker provideProductConfigTracker(
      TrackingManager trackingManager, Flow<String> siteExperienceFlow) {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideProductConfigTracker(trackingManager, siteExperienceFlow));
  }
}
