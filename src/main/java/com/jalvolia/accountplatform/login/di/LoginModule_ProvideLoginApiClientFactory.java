package com.jalvolia.accountplatform.login.di;

import I7.Preconditions;
import I7.Providers;
import I7.f_2;

import K7.Provider;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;
import com.jalvolia.accountplatform.login.data.api.LoginApiClient;

import kotlinx.coroutines.flow.F_2;

/**
 * Supplies a LoginApiClient from app info, device info, the site experience flow, the environment
 * flow, cookies and networking.
 */
public final class LoginModule_ProvideLoginApiClientFactory implements f_2<LoginApiClient> {
  private final f_2<APAppInfo> appInfoProvider;

  private final f_2<APDeviceInfo> deviceInfoProvider;

  /**
   * The site experience and environment are held as flows rather than plain values, so the client
   * receives sources that can emit new values after it is built.
   */
  private final f_2<F_2<String>> siteExperienceProvider;

  private final f_2<F_2<? extends APEnvironment>> environmentFlowProvider;

  private final f_2<CookieRepository> cookieRepositoryProvider;

  private final f_2<AccountPlatformNetworking> networkingProvider;

  public LoginModule_ProvideLoginApiClientFactory(f_2<APAppInfo> appInfoProvider,
      f_2<APDeviceInfo> deviceInfoProvider, f_2<F_2<String>> siteExperienceProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<CookieRepository> cookieRepositoryProvider,
      f_2<AccountPlatformNetworking> networkingProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.siteExperienceProvider = siteExperienceProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.networkingProvider = networkingProvider;
  }

  /**
   * All six providers are asked on every call, left to right in constructor order. The argument
   * order must match provideLoginApiClient exactly. Two of the arguments share the F_2 type, so
   * swapping them could still compile.
   */
  @Override
  public LoginApiClient get() {
    return provideLoginApiClient(appInfoProvider.get(), deviceInfoProvider.get(), siteExperienceProvider.get(), environmentFlowProvider.get(), cookieRepositoryProvider.get(), networkingProvider.get());
  }

  /**
   * Wraps each Provider with Providers.asDaggerProvider and then goes through the same constructor
   * as the other overload.
   */
  public static LoginModule_ProvideLoginApiClientFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<F_2<String>> siteExperienceProvider,
      Provider<F_2<? extends APEnvironment>> environmentFlowProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<AccountPlatformNetworking> networkingProvider) {
    return new LoginModule_ProvideLoginApiClientFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(deviceInfoProvider), Providers.asDaggerProvider(siteExperienceProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(cookieRepositoryProvider), Providers.asDaggerProvider(networkingProvider));
  }

  public static LoginModule_ProvideLoginApiClientFactory create(
      f_2<APAppInfo> appInfoProvider, f_2<APDeviceInfo> deviceInfoProvider,
      f_2<F_2<String>> siteExperienceProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<CookieRepository> cookieRepositoryProvider,
      f_2<AccountPlatformNetworking> networkingProvider) {
    return new LoginModule_ProvideLoginApiClientFactory(appInfoProvider, deviceInfoProvider, siteExperienceProvider, environmentFlowProvider, cookieRepositoryProvider, networkingProvider);
  }

  /**
   * The cookie repository is passed under the name cookieMonsterRepository but is the same
   * CookieRepository the constructor holds.
   */
  public static LoginApiClient provideLoginApiClient(APAppInfo appInfo, APDeviceInfo deviceInfo,
      F_2<String> siteExperienceFlow, F_2<? extends APEnvironment> environmentFlow,
      CookieRepository cookieMonsterRepository, AccountPlatformNetworking networking) {
    LoginApiClient loginApiClient = LoginModule.INSTANCE.provideLoginApiClient(appInfo, deviceInfo, siteExperienceFlow, environmentFlow, cookieMonsterRepository, networking);
    // The result is checked before it is returned, so a null from LoginModule is not handed out.
    Preconditions.d(loginApiClient);
    return loginApiClient;
  }
}
