/*
 * Builds the LogoutResourceRepository from an Android Context through
 * AccountPlatformModule.INSTANCE and exposes it as a Dagger Provider. get() reads the Context
 * provider and delegates to the static provideLogoutResourceRepository, which refuses a null
 * result through Preconditions.checkNotNullFromProvides, and each call reaches the module again.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import android.content.Context;

import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository;

public final class AccountPlatformModule_ProvideLogoutResourceRepositoryFactory implements Provider<LogoutResourceRepository> {
  /**
   * Any Context that the provider yields is accepted, because this factory does not restrict it to
   * an application context.
   */
  private final Provider<Context> contextProvider;

  public AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutResourceRepository get() {
    // The Context is fetched fresh for every call and passed straight to the module.
    return provideLogoutResourceRepository(contextProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideLogoutResourceRepositoryFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(Providers.asDaggerProvider(contextProvider));
  }

  /**
   * Takes an Provider Context provider as given, without Providers.asDaggerProvider conversion.
   */
  public static AccountPlatformModule_ProvideLogoutResourceRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(contextProvider);
  }

  public static LogoutResourceRepository provideLogoutResourceRepository(Context context) {
    LogoutResourceRepository repository = AccountPlatformModule.INSTANCE.provideLogoutResourceRepository(context);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
