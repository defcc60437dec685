/*
 * Builds AccountPlatformNetworking by handing app info and device info to
 * AccountPlatformModule.INSTANCE, and exposes it as a Dagger Provider. The factory stores only the
 * two input providers. Each get() pulls current values from them and routes through the static
 * provideAccountPlatformNetworking, so nothing is cached at this level. The two create() overloads
 * differ only in whether the providers are converted first.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;

public final class AccountPlatformModule_ProvideAccountPlatformNetworkingFactory implements Provider<AccountPlatformNetworking> {
  /**
   * Read on every get(), so whether the same APAppInfo comes back each time depends on how this
   * provider behaves.
   */
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<APDeviceInfo> deviceInfoProvider;

  public AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(
      Provider<APAppInfo> appInfoProvider,
      Provider<APDeviceInfo> deviceInfoProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public AccountPlatformNetworking get() {
    // Both providers are queried before the module runs, app info first, and an exception from
    // either stops construction.
    return provideAccountPlatformNetworking(appInfoProvider.get(), deviceInfoProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideAccountPlatformNetworkingFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<APDeviceInfo> deviceInfoProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(deviceInfoProvider));
  }

  public static AccountPlatformModule_ProvideAccountPlatformNetworkingFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(appInfoProvider, deviceInfoProvider);
  }

  /**
   * Static path callable without a factory instance; the module's result must be non-null or Preconditions.checkNotNullFromProvides
   * fails.
   */
  public static AccountPlatformNetworking provideAccountPlatformNetworking(APAppInfo appInfo,
      APDeviceInfo deviceInfo) {
    AccountPlatformNetworking networking = AccountPlatformModule.INSTANCE.provideAccountPlatformNetworking(appInfo, deviceInfo);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(networking);
    return networking;
  }
}
