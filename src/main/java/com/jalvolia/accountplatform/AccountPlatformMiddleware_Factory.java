/*
 * Builds AccountPlatformMiddleware objects for Dagger: the factory keeps a provider of
 * APSessionLaunchUseCase, and each get() pulls one use case from it and passes it to the
 * middleware constructor through newInstance.
 */
package com.jalvolia.accountplatform;

import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase;

import dagger.internal.Providers;
import dagger.internal.Provider;


public final class AccountPlatformMiddleware_Factory implements Provider<AccountPlatformMiddleware> {
  private final Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider;

  public AccountPlatformMiddleware_Factory(
      Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    this.apSessionLaunchUseCaseProvider = apSessionLaunchUseCaseProvider;
  }

  @Override
  public AccountPlatformMiddleware get() {
    // Nothing is cached here, so every call yields a new middleware; whether callers share one use
    // case depends on how the supplied provider is scoped.
    return newInstance(apSessionLaunchUseCaseProvider.get());
  }

  public static AccountPlatformMiddleware_Factory create(
      javax.inject.Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    // Wraps a plain javax.inject.Provider so it satisfies the Provider type the constructor
    // requires.
    return new AccountPlatformMiddleware_Factory(Providers.asDaggerProvider(apSessionLaunchUseCaseProvider));
  }

  public static AccountPlatformMiddleware_Factory create(
      Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    return new AccountPlatformMiddleware_Factory(apSessionLaunchUseCaseProvider);
  }

  public static AccountPlatformMiddleware newInstance(
      APSessionLaunchUseCase apSessionLaunchUseCase) {
    // Static, so a caller that already holds a use case can build a middleware without any
    // provider.
    return new AccountPlatformMiddleware(apSessionLaunchUseCase);
  }
}
