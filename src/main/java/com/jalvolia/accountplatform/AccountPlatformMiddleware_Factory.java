package com.jalvolia.accountplatform;

import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import supply.InstanceSupplier;

/**
 * Builds a new AccountPlatformMiddleware on every get(); nothing here caches the result, so any
 * sharing of instances depends on how the supplied provider behaves.
 */
public final class AccountPlatformMiddleware_Factory implements ProvidingFactory<AccountPlatformMiddleware> {
  private final ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider;

  public AccountPlatformMiddleware_Factory(
      ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    this.apSessionLaunchUseCaseProvider = apSessionLaunchUseCaseProvider;
  }

  @Override
  public AccountPlatformMiddleware get() {
    // The use case is fetched from its provider at call time, not at construction, so each get()
    // may receive a different APSessionLaunchUseCase if that provider is unscoped.
    return newInstance(apSessionLaunchUseCaseProvider.get());
  }

  public static AccountPlatformMiddleware_Factory create(
      InstanceSupplier<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    // Wraps a plain InstanceSupplier so it satisfies the ProvidingFactory type the constructor
    // requires.
    return new AccountPlatformMiddleware_Factory(ProviderBridges.asFactory(apSessionLaunchUseCaseProvider));
  }

  public static AccountPlatformMiddleware_Factory create(
      ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider) {
    return new AccountPlatformMiddleware_Factory(apSessionLaunchUseCaseProvider);
  }

  public static AccountPlatformMiddleware newInstance(
      APSessionLaunchUseCase apSessionLaunchUseCase) {
    return new AccountPlatformMiddleware(apSessionLaunchUseCase);
  }
}
