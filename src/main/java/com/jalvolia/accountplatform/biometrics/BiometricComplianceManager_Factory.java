/*
 * Produces BiometricComplianceManager objects from stored providers of SharedPreferencesUtils and
 * TimeProvider: get() reads one of each and passes them to the manager's constructor through
 * newInstance. Because the clock is passed in rather than created by the manager, a caller using
 * newInstance directly can hand over any TimeProvider it likes, such as one fixed at a chosen
 * instant.
 */
package com.jalvolia.accountplatform.biometrics;

import com.jalvolia.accountplatform.util.SharedPreferencesUtils;
import com.jalvolia.accountplatform.util.TimeProvider;

import dagger.internal.Providers;
import dagger.internal.Provider;


public final class BiometricComplianceManager_Factory implements Provider<BiometricComplianceManager> {
  private final Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  /**
   * Unlike the other field, this name has no Provider suffix, but it still holds a
   * Provider<TimeProvider>; call get() to obtain the clock itself.
   */
  private final Provider<TimeProvider> timeProvider;

  public BiometricComplianceManager_Factory(
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      Provider<TimeProvider> timeProvider) {
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public BiometricComplianceManager get() {
    // Each call builds a separate manager, so state a manager keeps is not shared with other
    // managers from this factory.
    return newInstance(sharedPreferencesUtilsProvider.get(), timeProvider.get());
  }

  public static BiometricComplianceManager_Factory create(
      javax.inject.Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      javax.inject.Provider<TimeProvider> timeProvider) {
    return new BiometricComplianceManager_Factory(Providers.asDaggerProvider(sharedPreferencesUtilsProvider), Providers.asDaggerProvider(timeProvider));
  }

  public static BiometricComplianceManager_Factory create(
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      Provider<TimeProvider> timeProvider) {
    return new BiometricComplianceManager_Factory(sharedPreferencesUtilsProvider, timeProvider);
  }

  public static BiometricComplianceManager newInstance(
      SharedPreferencesUtils sharedPreferencesUtils, TimeProvider timeProvider) {
    return new BiometricComplianceManager(sharedPreferencesUtils, timeProvider);
  }
}
