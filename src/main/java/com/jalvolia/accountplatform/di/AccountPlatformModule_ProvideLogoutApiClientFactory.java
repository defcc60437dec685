/*
 * Assembles a LogoutApiClient from seven inputs: app and device info, a Flow of site experience
 * strings, a Flow of environments, the logout config, the cookie repository and the networking
 * layer. The factory keeps one provider per input. On each get() it resolves all seven in a fixed
 * order and then calls the static provideLogoutApiClient, which delegates to
 * AccountPlatformModule.INSTANCE and rejects a null client. Both create() overloads build the same
 * factory, but one first converts javax.inject providers. No client is cached, so every get()
 * reaches the module again.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;
import com.jalvolia.accountplatform.logout.LogoutConfig;
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient;

import kotlinx.coroutines.flow.Flow;

public final class AccountPlatformModule_ProvideLogoutApiClientFactory implements Provider<LogoutApiClient> {
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<APDeviceInfo> deviceInfoProvider;

  /**
   * Supplies a Flow itself, not a current value, and the factory never collects it, only passes it
   * on.
   */
  private final Provider<Flow<String>> siteExperienceProvider;

  /**
   * The wildcard lets a Flow of any APEnvironment subtype be supplied, and it reaches the module
   * with the same bounded type.
   */
  private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;

  private final Provider<LogoutConfig> logoutConfigProvider;

  private final Provider<CookieRepository> cookieRepositoryProvider;

  private final Provider<AccountPlatformNetworking> networkingProvider;

  public AccountPlatformModule_ProvideLogoutApiClientFactory(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<LogoutConfig> logoutConfigProvider, Provider<CookieRepository> cookieRepositoryProvider,
      Provider<AccountPlatformNetworking> networkingProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.siteExperienceProvider = siteExperienceProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.logoutConfigProvider = logoutConfigProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.networkingProvider = networkingProvider;
  }

  @Override
  public LogoutApiClient get() {
    // All seven providers are queried left to right before the module runs, so a failure in, for
    // example, the networking provider happens only after the other six have already been
    // resolved.
    return provideLogoutApiClient(appInfoProvider.get(), deviceInfoProvider.get(), siteExperienceProvider.get(), environmentFlowProvider.get(), logoutConfigProvider.get(), cookieRepositoryProvider.get(), networkingProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideLogoutApiClientFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<APDeviceInfo> deviceInfoProvider,
      javax.inject.Provider<Flow<String>> siteExperienceProvider,
      javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      javax.inject.Provider<LogoutConfig> logoutConfigProvider,
      javax.inject.Provider<CookieRepository> cookieRepositoryProvider,
      javax.inject.Provider<AccountPlatformNetworking> networkingProvider) {
    // Each of the seven javax.inject.Provider providers is converted by Providers.asDaggerProvider, keeping the same argument order as
    // the constructor.
    return new AccountPlatformModule_ProvideLogoutApiClientFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(deviceInfoProvider), Providers.asDaggerProvider(siteExperienceProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(logoutConfigProvider), Providers.asDaggerProvider(cookieRepositoryProvider), Providers.asDaggerProvider(networkingProvider));
  }

  /**
   * Builds the same factory without conversion, and the argument order here must match the
   * constructor, which assigns each provider to its field by position.
   */
  public static AccountPlatformModule_ProvideLogoutApiClientFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<LogoutConfig> logoutConfigProvider, Provider<CookieRepository> cookieRepositoryProvider,
      Provider<AccountPlatformNetworking> networkingProvider) {
    return new AccountPlatformModule_ProvideLogoutApiClientFactory(appInfoProvider, deviceInfoProvider, siteExperienceProvider, environmentFlowProvider, logoutConfigProvider, cookieRepositoryProvider, networkingProvider);
  }

  /**
   * Callable without a factory instance when all seven values are already at hand. Each argument
   * goes to the module unchanged, and the returned client must be non-null.
   */
  public static LogoutApiClient provideLogoutApiClient(APAppInfo appInfo, APDeviceInfo deviceInfo,
      Flow<String> siteExperienceFlow, Flow<? extends APEnvironment> environmentFlow,
      LogoutConfig logoutConfig, CookieRepository cookieRepository,
      AccountPlatformNetworking networking) {
    LogoutApiClient client = AccountPlatformModule.INSTANCE.provideLogoutApiClient(appInfo, deviceInfo, siteExperienceFlow, environmentFlow, logoutConfig, cookieRepository, networking);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
