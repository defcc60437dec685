/*
 * Builds LoginRepository objects from APAppInfo, a BotManagerCoordinator and a LoginApiClient by
 * delegating to LoginModule.INSTANCE. The three providers are held from construction and read on
 * each get(). The LoginApiClient input matches the type made by
 * LoginModule_ProvideLoginApiClientFactory, and the repository in turn feeds
 * LoginModule_ProvideBiometricLoginUseCaseFactory.
 */
package com.jalvolia.accountplatform.login.di;

import dagger.internal.Preconditions;
import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.botman.BotManagerCoordinator;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.login.data.api.LoginApiClient;
import com.jalvolia.accountplatform.login.data.repository.LoginRepository;

public final class LoginModule_ProvideLoginRepositoryFactory implements Provider<LoginRepository> {
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<BotManagerCoordinator> botManagerCoordinatorProvider;

  /**
   * Read last in get(), after the app info and BotManagerCoordinator providers.
   */
  private final Provider<LoginApiClient> apiProvider;

  public LoginModule_ProvideLoginRepositoryFactory(Provider<APAppInfo> appInfoProvider,
      Provider<BotManagerCoordinator> botManagerCoordinatorProvider,
      Provider<LoginApiClient> apiProvider) {
    this.appInfoProvider = appInfoProvider;
    this.botManagerCoordinatorProvider = botManagerCoordinatorProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public LoginRepository get() {
    // Nothing is cached: each call re-reads all three providers, which for apiProvider may mean
    // building a new LoginApiClient through its own factory.
    return provideLoginRepository(appInfoProvider.get(), botManagerCoordinatorProvider.get(), apiProvider.get());
  }

  public static LoginModule_ProvideLoginRepositoryFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider,
      javax.inject.Provider<BotManagerCoordinator> botManagerCoordinatorProvider,
      javax.inject.Provider<LoginApiClient> apiProvider) {
    // Wraps each javax.inject.Provider so both create overloads share one constructor.
    return new LoginModule_ProvideLoginRepositoryFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(botManagerCoordinatorProvider), Providers.asDaggerProvider(apiProvider));
  }

  /**
   * Stores dagger.internal.Provider arguments as given, with no wrapping.
   */
  public static LoginModule_ProvideLoginRepositoryFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<BotManagerCoordinator> botManagerCoordinatorProvider,
      Provider<LoginApiClient> apiProvider) {
    return new LoginModule_ProvideLoginRepositoryFactory(appInfoProvider, botManagerCoordinatorProvider, apiProvider);
  }

  public static LoginRepository provideLoginRepository(APAppInfo appInfo,
      BotManagerCoordinator botManagerCoordinator, LoginApiClient api) {
    LoginRepository loginRepository = LoginModule.INSTANCE.provideLoginRepository(appInfo, botManagerCoordinator, api);
    // Any null from the module is turned into an exception here.
    Preconditions.checkNotNullFromProvides(loginRepository);
    return loginRepository;
  }
}
