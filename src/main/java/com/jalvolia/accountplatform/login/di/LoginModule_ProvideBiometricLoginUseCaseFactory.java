package com.jalvolia.accountplatform.login.di;

import I7.Preconditions;
import I7.Providers;
import I7.f_2;

import K7.Provider;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker;
import com.jalvolia.accountplatform.login.data.repository.LoginRepository;
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase;

/**
 * Supplies a BiometricLoginUseCase by pulling its three dependencies from the held providers and
 * handing them to LoginModule.
 */
public final class LoginModule_ProvideBiometricLoginUseCaseFactory implements f_2<BiometricLoginUseCase> {
  private final f_2<LoginRepository> repositoryProvider;

  private final f_2<CookieRepository> cookieRepositoryProvider;

  private final f_2<LoginAnalyticsTracker> loginAnalyticsTrackerProvider;

  public LoginModule_ProvideBiometricLoginUseCaseFactory(
      f_2<LoginRepository> repositoryProvider,
      f_2<CookieRepository> cookieRepositoryProvider,
      f_2<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.loginAnalyticsTrackerProvider = loginAnalyticsTrackerProvider;
  }

  /**
   * Each call asks all three providers again and passes the results straight on, so any reuse of
   * instances depends on those providers, not on this class. Java evaluates the arguments left to
   * right, so the repository is resolved before the cookie repository and the tracker.
   */
  @Override
  public BiometricLoginUseCase get() {
    return provideBiometricLoginUseCase(repositoryProvider.get(), cookieRepositoryProvider.get(), loginAnalyticsTrackerProvider.get());
  }

  /**
   * Overload for callers holding Provider instances; each is wrapped with
   * Providers.asDaggerProvider so both overloads end up in the same constructor.
   */
  public static LoginModule_ProvideBiometricLoginUseCaseFactory create(
      Provider<LoginRepository> repositoryProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    return new LoginModule_ProvideBiometricLoginUseCaseFactory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(cookieRepositoryProvider), Providers.asDaggerProvider(loginAnalyticsTrackerProvider));
  }

  public static LoginModule_ProvideBiometricLoginUseCaseFactory create(
      f_2<LoginRepository> repositoryProvider,
      f_2<CookieRepository> cookieRepositoryProvider,
      f_2<LoginAnalyticsTracker> loginAnalyticsTrackerProvider) {
    return new LoginModule_ProvideBiometricLoginUseCaseFactory(repositoryProvider, cookieRepositoryProvider, loginAnalyticsTrackerProvider);
  }

  /**
   * Static entry point so the use case can be built without a factory instance; the whole
   * construction rule lives in LoginModule.
   */
  public static BiometricLoginUseCase provideBiometricLoginUseCase(LoginRepository repository,
      CookieRepository cookieRepository, LoginAnalyticsTracker loginAnalyticsTracker) {
    BiometricLoginUseCase biometricLoginUseCase = LoginModule.INSTANCE.provideBiometricLoginUseCase(repository, cookieRepository, loginAnalyticsTracker);
    // The result is checked before it is returned, so a null from LoginModule is not handed out
    // silently.
    Preconditions.d(biometricLoginUseCase);
    return biometricLoginUseCase;
  }
}
