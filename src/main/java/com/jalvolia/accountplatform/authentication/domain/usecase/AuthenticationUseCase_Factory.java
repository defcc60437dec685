package com.jalvolia.accountplatform.authentication.domain.usecase;

import com.jalvolia.accountplatform.dynamicurl.domain.usecase.GetDynamicUrlUseCase;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import supply.InstanceSupplier;

/**
 * Combines stored preferences and dynamic URL lookup into a new AuthenticationUseCase per get();
 * neither dependency is cached here.
 */
public final class AuthenticationUseCase_Factory implements ProvidingFactory<AuthenticationUseCase> {
  private final ProvidingFactory<SharedPreferencesUtils> sharedPreferencesProvider;

  private final ProvidingFactory<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider;

  public AuthenticationUseCase_Factory(ProvidingFactory<SharedPreferencesUtils> sharedPreferencesProvider,
      ProvidingFactory<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.getDynamicUrlUseCaseProvider = getDynamicUrlUseCaseProvider;
  }

  @Override
  public AuthenticationUseCase get() {
    // Preferences are requested before the URL use case; Java evaluates arguments left to right,
    // so swapping them changes which provider runs first.
    return newInstance(sharedPreferencesProvider.get(), getDynamicUrlUseCaseProvider.get());
  }

  public static AuthenticationUseCase_Factory create(
      InstanceSupplier<SharedPreferencesUtils> sharedPreferencesProvider,
      InstanceSupplier<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    return new AuthenticationUseCase_Factory(ProviderBridges.asFactory(sharedPreferencesProvider), ProviderBridges.asFactory(getDynamicUrlUseCaseProvider));
  }

  public static AuthenticationUseCase_Factory create(
      ProvidingFactory<SharedPreferencesUtils> sharedPreferencesProvider,
      ProvidingFactory<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    return new AuthenticationUseCase_Factory(sharedPreferencesProvider, getDynamicUrlUseCaseProvider);
  }

  /**
   * Parameter order must match the AuthenticationUseCase constructor exactly, since both arguments
   * are passed positionally.
   */
  public static AuthenticationUseCase newInstance(SharedPreferencesUtils sharedPreferences,
      GetDynamicUrlUseCase getDynamicUrlUseCase) {
    return new AuthenticationUseCase(sharedPreferences, getDynamicUrlUseCase);
  }
}
