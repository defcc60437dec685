package com.jalvolia.accountplatform.login.di;

import I7.Preconditions;
import I7.Providers;
import I7.f_2;

import K7.Provider;

import com.jalvolia.accountplatform.login.LoginManager;
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase;

/**
 * Supplies the LoginManager from a BiometricLoginUseCase, although the LoginModule method is named
 * provideLoginService.
 */
public final class LoginModule_ProvideLoginServiceFactory implements f_2<LoginManager> {
  private final f_2<BiometricLoginUseCase> biometricLoginUseCaseProvider;

  public LoginModule_ProvideLoginServiceFactory(
      f_2<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    this.biometricLoginUseCaseProvider = biometricLoginUseCaseProvider;
  }

  /**
   * The use case provider is asked again on every call, so this class does not cache a
   * LoginManager.
   */
  @Override
  public LoginManager get() {
    return provideLoginService(biometricLoginUseCaseProvider.get());
  }

  public static LoginModule_ProvideLoginServiceFactory create(
      Provider<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    return new LoginModule_ProvideLoginServiceFactory(Providers.asDaggerProvider(biometricLoginUseCaseProvider));
  }

  public static LoginModule_ProvideLoginServiceFactory create(
      f_2<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    return new LoginModule_ProvideLoginServiceFactory(biometricLoginUseCaseProvider);
  }

  /**
   * Callable without a factory instance; the result is checked before it is returned.
   */
  public static LoginManager provideLoginService(BiometricLoginUseCase biometricLoginUseCase) {
    LoginManager loginManager = LoginModule.INSTANCE.provideLoginService(biometricLoginUseCase);
    Preconditions.d(loginManager);
    return loginManager;
  }
}
