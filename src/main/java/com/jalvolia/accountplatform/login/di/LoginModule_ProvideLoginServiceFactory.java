/*
 * Produces the LoginManager by passing one BiometricLoginUseCase, read from its provider at get()
 * time, to LoginModule.INSTANCE.provideLoginService; it sits at the end of the chain that starts
 * with the API client factory in this package.
 */
package com.jalvolia.accountplatform.login.di;

import dagger.internal.Preconditions;
import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.login.LoginManager;
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase;

public final class LoginModule_ProvideLoginServiceFactory implements Provider<LoginManager> {
  private final Provider<BiometricLoginUseCase> biometricLoginUseCaseProvider;

  public LoginModule_ProvideLoginServiceFactory(
      Provider<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    this.biometricLoginUseCaseProvider = biometricLoginUseCaseProvider;
  }

  @Override
  public LoginManager get() {
    // The provider is read again on every call; nothing is cached.
    return provideLoginService(biometricLoginUseCaseProvider.get());
  }

  public static LoginModule_ProvideLoginServiceFactory create(
      javax.inject.Provider<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    return new LoginModule_ProvideLoginServiceFactory(Providers.asDaggerProvider(biometricLoginUseCaseProvider));
  }

  public static LoginModule_ProvideLoginServiceFactory create(
      Provider<BiometricLoginUseCase> biometricLoginUseCaseProvider) {
    return new LoginModule_ProvideLoginServiceFactory(biometricLoginUseCaseProvider);
  }

  public static LoginManager provideLoginService(BiometricLoginUseCase biometricLoginUseCase) {
    LoginManager loginManager = LoginModule.INSTANCE.provideLoginService(biometricLoginUseCase);
    // A null LoginManager from the module is rejected with an exception.
    Preconditions.checkNotNullFromProvides(loginManager);
    return loginManager;
  }
}
