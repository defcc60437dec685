package com.jalvolia.accountplatform.login.di;

import I7.Preconditions;
import I7.Providers;
import I7.f_2;

import K7.Provider;

import Z5.TrackingManager;

import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker;

/**
 * Supplies a LoginAnalyticsTracker from a TrackingManager through LoginModule.
 */
public final class LoginModule_ProvideLoginAnalyticsTrackerFactory implements f_2<LoginAnalyticsTracker> {
  private final f_2<TrackingManager> trackingManagerProvider;

  public LoginModule_ProvideLoginAnalyticsTrackerFactory(
      f_2<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * The TrackingManager provider is asked again on every call; this class keeps no instance
   * between calls.
   */
  @Override
  public LoginAnalyticsTracker get() {
    return provideLoginAnalyticsTracker(trackingManagerProvider.get());
  }

  public static LoginModule_ProvideLoginAnalyticsTrackerFactory create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new LoginModule_ProvideLoginAnalyticsTrackerFactory(Providers.asDaggerProvider(trackingManagerProvider));
  }

  public static LoginModule_ProvideLoginAnalyticsTrackerFactory create(
      f_2<TrackingManager> trackingManagerProvider) {
    return new LoginModule_ProvideLoginAnalyticsTrackerFactory(trackingManagerProvider);
  }

  /**
   * Callable without a factory instance; the result is checked before it is returned.
   */
  public static LoginAnalyticsTracker provideLoginAnalyticsTracker(TrackingManager trackingManager) {
    LoginAnalyticsTracker loginAnalyticsTracker = LoginModule.INSTANCE.provideLoginAnalyticsTracker(trackingManager);
    Preconditions.d(loginAnalyticsTracker);
    return loginAnalyticsTracker;
  }
}
