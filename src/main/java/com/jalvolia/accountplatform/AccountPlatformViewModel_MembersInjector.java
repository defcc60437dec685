/*
 * Does field injection on an existing AccountPlatformViewModel, setting its product-config
 * repository, its biometric compliance manager and a Store typed to AccountPlatformState. The
 * three providers are captured at construction. injectMembers calls each of them once, in the
 * order repository, biometric manager, store, and passes the results to static setters that write
 * the view model's fields directly. The setters can also be used one at a time to replace a single
 * dependency on an instance.
 */
package com.jalvolia.accountplatform;

import com.jalvolia.accountplatform.biometrics.BiometricComplianceManager;
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;
import com.jalvolia.redux.Store;

import dagger.internal.Providers;
import dagger.internal.Provider;

import dagger.MembersInjector;


public final class AccountPlatformViewModel_MembersInjector implements MembersInjector<AccountPlatformViewModel> {
  private final Provider<ProductConfigRepository> configRepositoryProvider;

  private final Provider<BiometricComplianceManager> biometricComplianceManagerProvider;

  /**
   * The provider is typed to Store<AccountPlatformState>, so only a store for that state type can
   * be supplied.
   */
  private final Provider<Store<AccountPlatformState>> storeProvider;

  public AccountPlatformViewModel_MembersInjector(
      Provider<ProductConfigRepository> configRepositoryProvider,
      Provider<BiometricComplianceManager> biometricComplianceManagerProvider,
      Provider<Store<AccountPlatformState>> storeProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.biometricComplianceManagerProvider = biometricComplianceManagerProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<AccountPlatformViewModel> create(
      Provider<ProductConfigRepository> configRepositoryProvider,
      Provider<BiometricComplianceManager> biometricComplianceManagerProvider,
      Provider<Store<AccountPlatformState>> storeProvider) {
    return new AccountPlatformViewModel_MembersInjector(configRepositoryProvider, biometricComplianceManagerProvider, storeProvider);
  }

  public static MembersInjector<AccountPlatformViewModel> create(
      javax.inject.Provider<ProductConfigRepository> configRepositoryProvider,
      javax.inject.Provider<BiometricComplianceManager> biometricComplianceManagerProvider,
      javax.inject.Provider<Store<AccountPlatformState>> storeProvider) {
    // Callers that hold Dagger providers use the overload above; this one adapts each of the three
    // javax.inject providers separately before building the injector.
    return new AccountPlatformViewModel_MembersInjector(Providers.asDaggerProvider(configRepositoryProvider), Providers.asDaggerProvider(biometricComplianceManagerProvider), Providers.asDaggerProvider(storeProvider));
  }

  @Override
  public void injectMembers(AccountPlatformViewModel instance) {
    // Every get() here runs on each injectMembers call, so unscoped bindings give the view model
    // new objects each time it is injected.
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectBiometricComplianceManager(instance, biometricComplianceManagerProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectConfigRepository(AccountPlatformViewModel instance,
      ProductConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectBiometricComplianceManager(AccountPlatformViewModel instance,
      BiometricComplianceManager biometricComplianceManager) {
    instance.biometricComplianceManager = biometricComplianceManager;
  }

  public static void injectStore(AccountPlatformViewModel instance,
      Store<AccountPlatformState> store) {
    // Plain field write with no null check; passing null leaves the view model with no store.
    instance.store = store;
  }
}
