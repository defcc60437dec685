package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import tracking.TrackingManager;

import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker;

/**
 * Factory for the logout analytics tracker; it depends only on the tracking manager, resolved anew
 * on each get().
 */
public final class AccountPlatformModule_ProvideAnalyticsTrackerFactory implements f_2<LogoutAnalyticsTracker> {
  private final f_2<TrackingManager> trackingManagerProvider;

  public AccountPlatformModule_ProvideAnalyticsTrackerFactory(
      f_2<TrackingManager> trackingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public LogoutAnalyticsTracker get() {
    return provideAnalyticsTracker(trackingManagerProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideAnalyticsTrackerFactory create(
      a_2<TrackingManager> trackingManagerProvider) {
    return new AccountPlatformModule_ProvideAnalyticsTrackerFactory(g_2.a(trackingManagerProvider));
  }

  /**
   * Direct overload for providers already of type f_2; no conversion is applied.
   */
  public static AccountPlatformModule_ProvideAnalyticsTrackerFactory create(
      f_2<TrackingManager> trackingManagerProvider) {
    return new AccountPlatformModule_ProvideAnalyticsTrackerFactory(trackingManagerProvider);
  }

  /**
   * The tracker returned by the module must not be null; e_2.d enforces this before it is handed
   * out.
   */
  public static LogoutAnalyticsTracker provideAnalyticsTracker(TrackingManager trackingManager) {
    LogoutAnalyticsTracker tracker = AccountPlatformModule.INSTANCE.provideAnalyticsTracker(trackingManager);
    // null check on the module's result
    e_2.d(tracker);
    return tracker;
  }
}
