/*
 * Supplies BiometricLoginUseCase objects by pulling a LoginRepository, a CookieRepository and a
 * LoginAnalyticsTracker from three providers and handing them to LoginModule.INSTANCE. The
 * providers are stored at construction and read only when get() runs, so building the factory does
 * not build its dependencies. Callers can either keep a reusable factory from a create overload or
 * make one use case directly from ready objects with the static provide method.
 */
package com.jalvolia.accountplatform.login.di;

import dagger.internal.Preconditions;
import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker;
import com.jalvolia.accountplatform.login.data.repository.LoginRepository;
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase;

public final class LoginModule_ProvideBiometricLoginUseCaseFactory implements Provider<BiometricLoginUseCase> {
  /**
   * Read on every get(); its LoginRepository type is the one
   * LoginModule_ProvideLoginRepositoryFactory in this package produces, which links this use case
   * to the API client factory.
   */
  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<CookieRepository> cookieRepositoryProvider;

  private final Provider<LoginAnalyticsTracker> loginAnalyticsTrackerProvider;

  public LoginModule_ProvideBiometricLoginUseCaseFactory(
      Provider<LoginRepository> repositoryProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.loginAnalyticsTrackerProvider = loginAnalyticsTrackerProvider;
  }

  @Override
  public BiometricLoginUseCase get() {
    // Calls get() on the three providers in argument order each time and caches nothing, so any
    // reuse of instances is up to the providers passed in.
    return provideBiometricLoginUseCase(repositoryProvider.get(), cookieRepositoryProvider.get(), loginAnalyticsTrackerProvider.get());
  }

  /**
   * Overload for callers holding javax.inject.Provider instances; each is wrapped with
   * Providers.asDaggerProvider so both overloads end up in the same constructor.
   */
  public static LoginModule_ProvideBiometricLoginUseCaseFactory create(
      javax.inject.Provider<LoginRepository> repositoryProvider,
      javax.inject.Provider<CookieRepository> cookieRepositoryProvider,
      javax.inject.Provider<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    return new LoginModule_ProvideBiometricLoginUseCaseFactory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(cookieRepositoryProvider), Providers.asDaggerProvider(loginAnalyticsTrackerProvider));
  }

  /**
   * For callers already holding dagger.internal.Provider instances; they are stored as given,
   * without wrapping.
   */
  public static LoginModule_ProvideBiometricLoginUseCaseFactory create(
      Provider<LoginRepository> repositoryProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    return new LoginModule_ProvideBiometricLoginUseCaseFactory(repositoryProvider, cookieRepositoryProvider, loginAnalyticsTrackerProvider);
  }

  public static BiometricLoginUseCase provideBiometricLoginUseCase(LoginRepository repository,
      CookieRepository cookieRepository, LoginAnalyticsTracker loginAnalyticsTracker) {
    // The module method does the actual construction; this class only gathers its arguments.
    BiometricLoginUseCase biometricLoginUseCase = LoginModule.INSTANCE.provideBiometricLoginUseCase(repository, cookieRepository, loginAnalyticsTracker);
    // A null result from the module method is rejected with an exception here rather than reaching
    // injection sites, so that method must return an object.
    Preconditions.checkNotNullFromProvides(biometricLoginUseCase);
    return biometricLoginUseCase;
  }
}
