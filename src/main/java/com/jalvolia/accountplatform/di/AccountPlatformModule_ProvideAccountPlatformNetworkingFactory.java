package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;

/**
 * Factory for the networking object built from app info and device info; each get() pulls both
 * providers and builds a fresh result through the module.
 */
public final class AccountPlatformModule_ProvideAccountPlatformNetworkingFactory implements f_2<AccountPlatformNetworking> {
  private final f_2<APAppInfo> appInfoProvider;

  private final f_2<APDeviceInfo> deviceInfoProvider;

  public AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(
      f_2<APAppInfo> appInfoProvider,
      f_2<APDeviceInfo> deviceInfoProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public AccountPlatformNetworking get() {
    // Arguments are fetched in declaration order, so app info is resolved before device info on
    // every call.
    return provideAccountPlatformNetworking(appInfoProvider.get(), deviceInfoProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideAccountPlatformNetworkingFactory create(
      a_2<APAppInfo> appInfoProvider, a_2<APDeviceInfo> deviceInfoProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(g_2.a(appInfoProvider), g_2.a(deviceInfoProvider));
  }

  /**
   * Takes the providers as given, with no wrapping, unlike the other create overload.
   */
  public static AccountPlatformModule_ProvideAccountPlatformNetworkingFactory create(
      f_2<APAppInfo> appInfoProvider, f_2<APDeviceInfo> deviceInfoProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformNetworkingFactory(appInfoProvider, deviceInfoProvider);
  }

  /**
   * Static path callable without a factory instance; the module's result must be non-null or e_2.d
   * fails.
   */
  public static AccountPlatformNetworking provideAccountPlatformNetworking(APAppInfo appInfo,
      APDeviceInfo deviceInfo) {
    AccountPlatformNetworking networking = AccountPlatformModule.INSTANCE.provideAccountPlatformNetworking(appInfo, deviceInfo);
    // null check on the module's result
    e_2.d(networking);
    return networking;
  }
}
