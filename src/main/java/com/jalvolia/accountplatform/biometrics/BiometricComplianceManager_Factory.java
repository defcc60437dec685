package com.jalvolia.accountplatform.biometrics;

import com.jalvolia.accountplatform.util.SharedPreferencesUtils;
import com.jalvolia.accountplatform.util.TimeProvider;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import supply.InstanceSupplier;

/**
 * Creates a BiometricComplianceManager from a preferences helper and a TimeProvider; supplying a
 * fixed TimeProvider here lets time-dependent checks be driven deterministically.
 */
public final class BiometricComplianceManager_Factory implements ProvidingFactory<BiometricComplianceManager> {
  private final ProvidingFactory<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  private final ProvidingFactory<TimeProvider> timeProvider;

  public BiometricComplianceManager_Factory(
      ProvidingFactory<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      ProvidingFactory<TimeProvider> timeProvider) {
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public BiometricComplianceManager get() {
    // Both dependencies are pulled fresh on each get(), so a new manager and possibly a new clock
    // source result every time.
    return newInstance(sharedPreferencesUtilsProvider.get(), timeProvider.get());
  }

  public static BiometricComplianceManager_Factory create(
      InstanceSupplier<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      InstanceSupplier<TimeProvider> timeProvider) {
    return new BiometricComplianceManager_Factory(ProviderBridges.asFactory(sharedPreferencesUtilsProvider), ProviderBridges.asFactory(timeProvider));
  }

  public static BiometricComplianceManager_Factory create(
      ProvidingFactory<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      ProvidingFactory<TimeProvider> timeProvider) {
    return new BiometricComplianceManager_Factory(sharedPreferencesUtilsProvider, timeProvider);
  }

  public static BiometricComplianceManager newInstance(
      SharedPreferencesUtils sharedPreferencesUtils, TimeProvider timeProvider) {
    return new BiometricComplianceManager(sharedPreferencesUtils, timeProvider);
  }
}
