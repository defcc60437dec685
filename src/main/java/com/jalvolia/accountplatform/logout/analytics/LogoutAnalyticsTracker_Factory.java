/*
 * Builds LogoutAnalyticsTracker objects from one TrackingManager dependency. get() asks the held
 * provider for a TrackingManager and passes it to newInstance, which calls the constructor, so
 * every get() yields a new tracker.
 */
package com.jalvolia.accountplatform.logout.analytics;

import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.tracking.manager.TrackingManager;

public final class LogoutAnalyticsTracker_Factory implements Provider<LogoutAnalyticsTracker> {
  private final Provider<TrackingManager> trackingManagerProvider;

  public LogoutAnalyticsTracker_Factory(Provider<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public LogoutAnalyticsTracker get() {
    return newInstance(trackingManagerProvider.get());
  }

  /**
   * Accepts a plain javax.inject.Provider and wraps it with Providers.asDaggerProvider so the
   * stored field keeps its dagger.internal.Provider type.
   */
  public static LogoutAnalyticsTracker_Factory create(
      javax.inject.Provider<TrackingManager> trackingManagerProvider) {
    return new LogoutAnalyticsTracker_Factory(Providers.asDaggerProvider(trackingManagerProvider));
  }

  public static LogoutAnalyticsTracker_Factory create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new LogoutAnalyticsTracker_Factory(trackingManagerProvider);
  }

  public static LogoutAnalyticsTracker newInstance(TrackingManager trackingManager) {
    return new LogoutAnalyticsTracker(trackingManager);
  }
}
