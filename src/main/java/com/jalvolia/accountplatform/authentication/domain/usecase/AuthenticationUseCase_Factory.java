/*
 * Constructs AuthenticationUseCase objects from a SharedPreferencesUtils and a
 * GetDynamicUrlUseCase. The factory stores a provider for each. get() queries them once each,
 * preferences first, then the dynamic-URL use case, and passes the results in that order to
 * newInstance, which calls the constructor. Both create overloads give the same kind of factory;
 * the javax.inject one adapts its arguments first.
 */
package com.jalvolia.accountplatform.authentication.domain.usecase;

import com.jalvolia.accountplatform.dynamicurl.domain.usecase.GetDynamicUrlUseCase;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

import dagger.internal.Providers;
import dagger.internal.Provider;


public final class AuthenticationUseCase_Factory implements Provider<AuthenticationUseCase> {
  private final Provider<SharedPreferencesUtils> sharedPreferencesProvider;

  private final Provider<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider;

  public AuthenticationUseCase_Factory(Provider<SharedPreferencesUtils> sharedPreferencesProvider,
      Provider<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.getDynamicUrlUseCaseProvider = getDynamicUrlUseCaseProvider;
  }

  @Override
  public AuthenticationUseCase get() {
    // Arguments go in the constructor's parameter order; the two types differ, so swapping them
    // fails to compile rather than binding the wrong value.
    return newInstance(sharedPreferencesProvider.get(), getDynamicUrlUseCaseProvider.get());
  }

  public static AuthenticationUseCase_Factory create(
      javax.inject.Provider<SharedPreferencesUtils> sharedPreferencesProvider,
      javax.inject.Provider<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    return new AuthenticationUseCase_Factory(Providers.asDaggerProvider(sharedPreferencesProvider), Providers.asDaggerProvider(getDynamicUrlUseCaseProvider));
  }

  public static AuthenticationUseCase_Factory create(
      Provider<SharedPreferencesUtils> sharedPreferencesProvider,
      Provider<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider) {
    return new AuthenticationUseCase_Factory(sharedPreferencesProvider, getDynamicUrlUseCaseProvider);
  }

  public static AuthenticationUseCase newInstance(SharedPreferencesUtils sharedPreferences,
      GetDynamicUrlUseCase getDynamicUrlUseCase) {
    // Static, so callers can pair any preferences helper with any dynamic-URL use case without
    // going through providers.
    return new AuthenticationUseCase(sharedPreferences, getDynamicUrlUseCase);
  }
}
