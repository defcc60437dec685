/*
 * Produces the LogoutRepository from a LogoutApiClient, SharedPreferencesUtils and APAppInfo by
 * way of AccountPlatformModule.INSTANCE, behind a Dagger Provider. Only the three providers are
 * stored. get() resolves them and calls the static provideLogoutRepository, so a new module call
 * happens each time and no repository is cached here.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

public final class AccountPlatformModule_ProvideLogoutRepositoryFactory implements Provider<LogoutRepository> {
  private final Provider<LogoutApiClient> apiClientProvider;

  private final Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  private final Provider<APAppInfo> appInfoProvider;

  public AccountPlatformModule_ProvideLogoutRepositoryFactory(
      Provider<LogoutApiClient> apiClientProvider,
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      Provider<APAppInfo> appInfoProvider) {
    this.apiClientProvider = apiClientProvider;
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public LogoutRepository get() {
    // The API client is fetched first, then the preferences helper, then app info, and an
    // exception from any provider stops everything before the module is called.
    return provideLogoutRepository(apiClientProvider.get(), sharedPreferencesUtilsProvider.get(), appInfoProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideLogoutRepositoryFactory create(
      javax.inject.Provider<LogoutApiClient> apiClientProvider,
      javax.inject.Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      javax.inject.Provider<APAppInfo> appInfoProvider) {
    return new AccountPlatformModule_ProvideLogoutRepositoryFactory(Providers.asDaggerProvider(apiClientProvider), Providers.asDaggerProvider(sharedPreferencesUtilsProvider), Providers.asDaggerProvider(appInfoProvider));
  }

  /**
   * Stores the three providers in the order given, so callers must pass them as client,
   * preferences and then app info, matching the constructor.
   */
  public static AccountPlatformModule_ProvideLogoutRepositoryFactory create(
      Provider<LogoutApiClient> apiClientProvider,
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider,
      Provider<APAppInfo> appInfoProvider) {
    return new AccountPlatformModule_ProvideLogoutRepositoryFactory(apiClientProvider, sharedPreferencesUtilsProvider, appInfoProvider);
  }

  /**
   * The repository from the module must be non-null; Preconditions.checkNotNullFromProvides enforces this on both the static and
   * the get() path.
   */
  public static LogoutRepository provideLogoutRepository(LogoutApiClient apiClient,
      SharedPreferencesUtils sharedPreferencesUtils, APAppInfo appInfo) {
    // The module receives the three values in the same order as the parameters.
    LogoutRepository repository = AccountPlatformModule.INSTANCE.provideLogoutRepository(apiClient, sharedPreferencesUtils, appInfo);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
