package com.jalvolia.accountplatform;

import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase;
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import members.MemberInjector;

import supply.InstanceSupplier;

/**
 * Fills fields on an AccountPlatformSession that already exists instead of constructing one, so
 * the session must have been created elsewhere before injectMembers runs.
 */
public final class AccountPlatformSession_MembersInjector implements MemberInjector<AccountPlatformSession> {
  private final ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider;

  private final ProvidingFactory<AuthenticationUseCase> authenticationUseCaseProvider;

  public AccountPlatformSession_MembersInjector(
      ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      ProvidingFactory<AuthenticationUseCase> authenticationUseCaseProvider) {
    this.apSessionLaunchUseCaseProvider = apSessionLaunchUseCaseProvider;
    this.authenticationUseCaseProvider = authenticationUseCaseProvider;
  }

  public static MemberInjector<AccountPlatformSession> create(
      ProvidingFactory<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      ProvidingFactory<AuthenticationUseCase> authenticationUseCaseProvider) {
    return new AccountPlatformSession_MembersInjector(apSessionLaunchUseCaseProvider, authenticationUseCaseProvider);
  }

  public static MemberInjector<AccountPlatformSession> create(
      InstanceSupplier<APSessionLaunchUseCase> apSessionLaunchUseCaseProvider,
      InstanceSupplier<AuthenticationUseCase> authenticationUseCaseProvider) {
    return new AccountPlatformSession_MembersInjector(ProviderBridges.asFactory(apSessionLaunchUseCaseProvider), ProviderBridges.asFactory(authenticationUseCaseProvider));
  }

  /**
   * Both fields are assigned by direct field writes, so they must stay non-private and keep these
   * exact names in AccountPlatformSession.
   */
  @Override
  public void injectMembers(AccountPlatformSession instance) {
    // Providers are queried in field order, launch use case first, so a provider with side effects
    // on get() sees that order; a failure in the first leaves both fields unset.
    injectApSessionLaunchUseCase(instance, apSessionLaunchUseCaseProvider.get());
    injectAuthenticationUseCase(instance, authenticationUseCaseProvider.get());
  }

  public static void injectApSessionLaunchUseCase(AccountPlatformSession instance,
      APSessionLaunchUseCase apSessionLaunchUseCase) {
    // Overwrites any earlier value without checking; calling injection twice replaces the
    // reference rather than keeping the first.
    instance.apSessionLaunchUseCase = apSessionLaunchUseCase;
  }

  public static void injectAuthenticationUseCase(AccountPlatformSession instance,
      AuthenticationUseCase authenticationUseCase) {
    instance.authenticationUseCase = authenticationUseCase;
  }
}
