/*
 * Supplies LoginApiClient objects from six inputs: app and device info, two flows for site
 * experience and environment, a CookieRepository and an AccountPlatformNetworking instance. The
 * six providers are kept from construction and each is read once per get(), then passed in the
 * same order to LoginModule.INSTANCE.provideLoginApiClient. The flows are handed over as Flow
 * objects and are not collected here, so this factory neither waits on nor reads any emitted
 * value. The resulting client type is the input that LoginModule_ProvideLoginRepositoryFactory in
 * this package expects.
 */
package com.jalvolia.accountplatform.login.di;

import dagger.internal.Preconditions;
import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;
import com.jalvolia.accountplatform.login.data.api.LoginApiClient;

import kotlinx.coroutines.flow.Flow;

public final class LoginModule_ProvideLoginApiClientFactory implements Provider<LoginApiClient> {
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<APDeviceInfo> deviceInfoProvider;

  /**
   * A provider of a Flow, not of a String: get() returns the stream object itself.
   */
  private final Provider<Flow<String>> siteExperienceProvider;

  /**
   * The wildcard lets a provider of a flow of any APEnvironment subtype be passed in.
   */
  private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;

  private final Provider<CookieRepository> cookieRepositoryProvider;

  private final Provider<AccountPlatformNetworking> networkingProvider;

  public LoginModule_ProvideLoginApiClientFactory(Provider<APAppInfo> appInfoProvider,
      Provider<APDeviceInfo> deviceInfoProvider, Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<AccountPlatformNetworking> networkingProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.siteExperienceProvider = siteExperienceProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.networkingProvider = networkingProvider;
  }

  @Override
  public LoginApiClient get() {
    // Reads the six providers left to right in parameter order on every call; nothing is cached,
    // so each get() repeats all six reads and the module call.
    return provideLoginApiClient(appInfoProvider.get(), deviceInfoProvider.get(), siteExperienceProvider.get(), environmentFlowProvider.get(), cookieRepositoryProvider.get(), networkingProvider.get());
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider and then goes through the same constructor
   * as the other overload.
   */
  public static LoginModule_ProvideLoginApiClientFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<APDeviceInfo> deviceInfoProvider,
      javax.inject.Provider<Flow<String>> siteExperienceProvider,
      javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      javax.inject.Provider<CookieRepository> cookieRepositoryProvider,
      javax.inject.Provider<AccountPlatformNetworking> networkingProvider) {
    return new LoginModule_ProvideLoginApiClientFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(deviceInfoProvider), Providers.asDaggerProvider(siteExperienceProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(cookieRepositoryProvider), Providers.asDaggerProvider(networkingProvider));
  }

  /**
   * Takes dagger.internal.Provider instances and stores them unwrapped.
   */
  public static LoginModule_ProvideLoginApiClientFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<AccountPlatformNetworking> networkingProvider) {
    return new LoginModule_ProvideLoginApiClientFactory(appInfoProvider, deviceInfoProvider, siteExperienceProvider, environmentFlowProvider, cookieRepositoryProvider, networkingProvider);
  }

  /**
   * The parameter named cookieMonsterRepository receives the same CookieRepository that
   * cookieRepositoryProvider yields in get().
   */
  public static LoginApiClient provideLoginApiClient(APAppInfo appInfo, APDeviceInfo deviceInfo,
      Flow<String> siteExperienceFlow, Flow<? extends APEnvironment> environmentFlow,
      CookieRepository cookieMonsterRepository, AccountPlatformNetworking networking) {
    LoginApiClient loginApiClient = LoginModule.INSTANCE.provideLoginApiClient(appInfo, deviceInfo, siteExperienceFlow, environmentFlow, cookieMonsterRepository, networking);
    // Throws if the module returns null, so a null client never reaches LoginRepository
    // construction.
    Preconditions.checkNotNullFromProvides(loginApiClient);
    return loginApiClient;
  }
}
