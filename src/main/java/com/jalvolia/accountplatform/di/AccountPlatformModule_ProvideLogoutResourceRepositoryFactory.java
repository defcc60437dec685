package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import android.content.Context;

import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository;

/**
 * Factory for the logout resource repository, which is built from a Context resolved on every
 * get().
 */
public final class AccountPlatformModule_ProvideLogoutResourceRepositoryFactory implements f_2<LogoutResourceRepository> {
  private final f_2<Context> contextProvider;

  public AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(
      f_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutResourceRepository get() {
    return provideLogoutResourceRepository(contextProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideLogoutResourceRepositoryFactory create(
      a_2<Context> contextProvider) {
    return new AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(g_2.a(contextProvider));
  }

  /**
   * Takes an f_2 Context provider as given, without g_2.a conversion.
   */
  public static AccountPlatformModule_ProvideLogoutResourceRepositoryFactory create(
      f_2<Context> contextProvider) {
    return new AccountPlatformModule_ProvideLogoutResourceRepositoryFactory(contextProvider);
  }

  /**
   * Null results from the module are rejected before return.
   */
  public static LogoutResourceRepository provideLogoutResourceRepository(Context context) {
    LogoutResourceRepository repository = AccountPlatformModule.INSTANCE.provideLogoutResourceRepository(context);
    // null check on the module's result
    e_2.d(repository);
    return repository;
  }
}
