package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.tracking.manager.TrackingManager;

import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker;

/**
 * Factory for the logout analytics tracker; it depends only on the tracking manager, resolved anew
 * on each get().
 */
public final class AccountPlatformModule_ProvideAnalyticsTrackerFactory implements Provider<LogoutAnalyticsTracker> {
  private final Provider<TrackingManager> trackingManagerProvider;

  public AccountPlatformModule_ProvideAnalyticsTrackerFactory(
      Provider<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public LogoutAnalyticsTracker get() {
    return provideAnalyticsTracker(trackingManagerProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideAnalyticsTrackerFactory create(
      javax.inject.Provider<TrackingManager> trackingManagerProvider) {
    return new AccountPlatformModule_ProvideAnalyticsTrackerFactory(Providers.asDaggerProvider(trackingManagerProvider));
  }

  /**
   * Direct overload for providers already of type Provider; no conversion is applied.
   */
  public static AccountPlatformModule_ProvideAnalyticsTrackerFactory create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new AccountPlatformModule_ProvideAnalyticsTrackerFactory(trackingManagerProvider);
  }

  /**
   * The tracker returned by the module must not be null; Preconditions.checkNotNullFromProvides enforces this before it is handed
   * out.
   */
  public static LogoutAnalyticsTracker provideAnalyticsTracker(TrackingManager trackingManager) {
    LogoutAnalyticsTracker tracker = AccountPlatformModule.INSTANCE.provideAnalyticsTracker(trackingManager);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(tracker);
    return tracker;
  }
}
