/*
 * Fills the two use-case fields of an AccountPlatformSession that already exists, instead of
 * building one. injectMembers pulls one APSessionLaunchUseCase and one AuthenticationUseCase from
 * the stored providers and writes each through a static setter. The setters can also be called
 * alone to assign a single field from a value the caller already holds. The fields are assigned
 * directly from this class, so they must not be private in the session.
 */
package com.jalvolia.accountplatform;

import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase;
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase;

import dagger.internal.Providers;
import dagger.internal.Provider;

import dagger.MembersInjector;


public final class AccountPlatformSession_MembersInjector implements MembersInjector<AccountPlatformSession> {
  private final Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider;

  private final Provider<AuthenticationUseCase> authenticationUseCaseProvider;

  public AccountPlatformSession_MembersInjector(
      Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      Provider<AuthenticationUseCase> authenticationUseCaseProvider) {
    this.apSessionLaunchUseCaseProvider = apSessionLaunchUseCaseProvider;
    this.authenticationUseCaseProvider = authenticationUseCaseProvider;
  }

  public static MembersInjector<AccountPlatformSession> create(
      Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      Provider<AuthenticationUseCase> authenticationUseCaseProvider) {
    return new AccountPlatformSession_MembersInjector(apSessionLaunchUseCaseProvider, authenticationUseCaseProvider);
  }

  public static MembersInjector<AccountPlatformSession> create(
      javax.inject.Provider<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      javax.inject.Provider<AuthenticationUseCase> authenticationUseCaseProvider) {
    // Each javax.inject provider is wrapped separately, so this overload yields the same injector
    // type as the one above.
    return new AccountPlatformSession_MembersInjector(Providers.asDaggerProvider(apSessionLaunchUseCaseProvider), Providers.asDaggerProvider(authenticationUseCaseProvider));
  }

  @Override
  public void injectMembers(AccountPlatformSession instance) {
    // The launch use case is fetched and assigned before the authentication use case, and both
    // providers are queried again on every injectMembers call.
    injectApSessionLaunchUseCase(instance, apSessionLaunchUseCaseProvider.get());
    injectAuthenticationUseCase(instance, authenticationUseCaseProvider.get());
  }

  public static void injectApSessionLaunchUseCase(AccountPlatformSession instance,
      APSessionLaunchUseCase apSessionLaunchUseCase) {
    // Plain field write with no check: any earlier value is replaced, so injecting the same
    // session twice swaps in whatever the providers return the second time.
    instance.apSessionLaunchUseCase = apSessionLaunchUseCase;
  }

  public static void injectAuthenticationUseCase(AccountPlatformSession instance,
      AuthenticationUseCase authenticationUseCase) {
    // A null argument is stored as is, leaving the session without an authentication use case.
    instance.authenticationUseCase = authenticationUseCase;
  }
}
