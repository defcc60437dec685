package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

/**
 * Factory for the logout repository, built from the API client, the shared preferences helper and
 * app info.
 */
public final class AccountPlatformModule_ProvideLogoutRepositoryFactory implements f_2<LogoutRepository> {
  private final f_2<LogoutApiClient> apiClientProvider;

  private final f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  private final f_2<APAppInfo> appInfoProvider;

  public AccountPlatformModule_ProvideLogoutRepositoryFactory(
      f_2<LogoutApiClient> apiClientProvider,
      f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      f_2<APAppInfo> appInfoProvider) {
    this.apiClientProvider = apiClientProvider;
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public LogoutRepository get() {
    // Resolves the API client first, which in turn may resolve its own seven dependencies before
    // the preferences helper and app info are fetched.
    return provideLogoutRepository(apiClientProvider.get(), sharedPreferencesUtilsProvider.get(), appInfoProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideLogoutRepositoryFactory create(
      a_2<LogoutApiClient> apiClientProvider,
      a_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      a_2<APAppInfo> appInfoProvider) {
    return new AccountPlatformModule_ProvideLogoutRepositoryFactory(g_2.a(apiClientProvider), g_2.a(sharedPreferencesUtilsProvider), g_2.a(appInfoProvider));
  }

  /**
   * Direct overload; the providers are stored unchanged.
   */
  public static AccountPlatformModule_ProvideLogoutRepositoryFactory create(
      f_2<LogoutApiClient> apiClientProvider,
      f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      f_2<APAppInfo> appInfoProvider) {
    return new AccountPlatformModule_ProvideLogoutRepositoryFactory(apiClientProvider, sharedPreferencesUtilsProvider, appInfoProvider);
  }

  /**
   * The repository from the module must be non-null; e_2.d enforces this on both the static and
   * the get() path.
   */
  public static LogoutRepository provideLogoutRepository(LogoutApiClient apiClient,
      SharedPreferencesUtils sharedPreferencesUtils, APAppInfo appInfo) {
    LogoutRepository repository = AccountPlatformModule.INSTANCE.provideLogoutRepository(apiClient, sharedPreferencesUtils, appInfo);
    // null check on the module's result
    e_2.d(repository);
    return repository;
  }
}
