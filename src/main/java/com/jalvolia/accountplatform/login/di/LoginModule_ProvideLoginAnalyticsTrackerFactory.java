/*
 * Builds LoginAnalyticsTracker objects from a TrackingManager through LoginModule.INSTANCE,
 * reading its single provider only when get() is called.
 */
package com.jalvolia.accountplatform.login.di;

import dagger.internal.Preconditions;
import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.tracking.manager.TrackingManager;

import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker;

public final class LoginModule_ProvideLoginAnalyticsTrackerFactory implements Provider<LoginAnalyticsTracker> {
  private final Provider<TrackingManager> trackingManagerProvider;

  public LoginModule_ProvideLoginAnalyticsTrackerFactory(
      Provider<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public LoginAnalyticsTracker get() {
    // Each call reads the provider again and asks the module for a tracker; the
    // BiometricLoginUseCase factory in this package takes a LoginAnalyticsTracker as one of its
    // inputs.
    return provideLoginAnalyticsTracker(trackingManagerProvider.get());
  }

  public static LoginModule_ProvideLoginAnalyticsTrackerFactory create(
      javax.inject.Provider<TrackingManager> trackingManagerProvider) {
    // Wraps the javax.inject.Provider with Providers.asDaggerProvider so this overload and the
    // next share one constructor.
    return new LoginModule_ProvideLoginAnalyticsTrackerFactory(Providers.asDaggerProvider(trackingManagerProvider));
  }

  public static LoginModule_ProvideLoginAnalyticsTrackerFactory create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new LoginModule_ProvideLoginAnalyticsTrackerFactory(trackingManagerProvider);
  }

  public static LoginAnalyticsTracker provideLoginAnalyticsTracker(TrackingManager trackingManager) {
    LoginAnalyticsTracker loginAnalyticsTracker = LoginModule.INSTANCE.provideLoginAnalyticsTracker(trackingManager);
    // A null tracker from the module fails here with an exception.
    Preconditions.checkNotNullFromProvides(loginAnalyticsTracker);
    return loginAnalyticsTracker;
  }
}
