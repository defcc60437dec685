package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;
import com.jalvolia.accountplatform.logout.LogoutConfig;
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient;

import kotlinx.coroutines.flow.F_2;

/**
 * Factory for the logout API client, which takes seven inputs including two flows: one of site
 * experience strings and one of environments.
 */
public final class AccountPlatformModule_ProvideLogoutApiClientFactory implements f_2<LogoutApiClient> {
  private final f_2<APAppInfo> appInfoProvider;

  private final f_2<APDeviceInfo> deviceInfoProvider;

  /**
   * Supplies the flow itself, not a current value; the client receives the flow as a whole.
   */
  private final f_2<F_2<String>> siteExperienceProvider;

  /**
   * Wildcard type lets any flow of an APEnvironment subtype be injected.
   */
  private final f_2<F_2<? extends APEnvironment>> environmentFlowProvider;

  private final f_2<LogoutConfig> logoutConfigProvider;

  private final f_2<CookieRepository> cookieRepositoryProvider;

  private final f_2<AccountPlatformNetworking> networkingProvider;

  public AccountPlatformModule_ProvideLogoutApiClientFactory(
      f_2<APAppInfo> appInfoProvider, f_2<APDeviceInfo> deviceInfoProvider,
      f_2<F_2<String>> siteExperienceProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<LogoutConfig> logoutConfigProvider, f_2<CookieRepository> cookieRepositoryProvider,
      f_2<AccountPlatformNetworking> networkingProvider) {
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
    // All seven providers are resolved on each call, in declaration order: app info, device info,
    // site experience, environment, logout config, cookie repository, networking. Any of them
    // building something new means the client gets a fresh instance.
    return provideLogoutApiClient(appInfoProvider.get(), deviceInfoProvider.get(), siteExperienceProvider.get(), environmentFlowProvider.get(), logoutConfigProvider.get(), cookieRepositoryProvider.get(), networkingProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideLogoutApiClientFactory create(
      a_2<APAppInfo> appInfoProvider, a_2<APDeviceInfo> deviceInfoProvider,
      a_2<F_2<String>> siteExperienceProvider,
      a_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      a_2<LogoutConfig> logoutConfigProvider,
      a_2<CookieRepository> cookieRepositoryProvider,
      a_2<AccountPlatformNetworking> networkingProvider) {
    // Each of the seven a_2 providers is converted by g_2.a, keeping the same argument order as
    // the constructor.
    return new AccountPlatformModule_ProvideLogoutApiClientFactory(g_2.a(appInfoProvider), g_2.a(deviceInfoProvider), g_2.a(siteExperienceProvider), g_2.a(environmentFlowProvider), g_2.a(logoutConfigProvider), g_2.a(cookieRepositoryProvider), g_2.a(networkingProvider));
  }

  public static AccountPlatformModule_ProvideLogoutApiClientFactory create(
      f_2<APAppInfo> appInfoProvider, f_2<APDeviceInfo> deviceInfoProvider,
      f_2<F_2<String>> siteExperienceProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<LogoutConfig> logoutConfigProvider, f_2<CookieRepository> cookieRepositoryProvider,
      f_2<AccountPlatformNetworking> networkingProvider) {
    return new AccountPlatformModule_ProvideLogoutApiClientFactory(appInfoProvider, deviceInfoProvider, siteExperienceProvider, environmentFlowProvider, logoutConfigProvider, cookieRepositoryProvider, networkingProvider);
  }

  /**
   * Parameter order must match the module's provideLogoutApiClient exactly; several arguments
   * differ only by type, so a reordering can be caught only where the types disagree.
   */
  public static LogoutApiClient provideLogoutApiClient(APAppInfo appInfo, APDeviceInfo deviceInfo,
      F_2<String> siteExperienceFlow, F_2<? extends APEnvironment> environmentFlow,
      LogoutConfig logoutConfig, CookieRepository cookieRepository,
      AccountPlatformNetworking networking) {
    LogoutApiClient client = AccountPlatformModule.INSTANCE.provideLogoutApiClient(appInfo, deviceInfo, siteExperienceFlow, environmentFlow, logoutConfig, cookieRepository, networking);
    // null check on the module's result
    e_2.d(client);
    return client;
  }
}
