/*
 * Hands out the CookieRepository from AccountPlatformModule.INSTANCE through a Dagger Provider
 * that takes no inputs. Both get() and the static provideCookieRepository ask the module on every
 * call and fail on null, and create() returns one shared factory kept in InstanceHolder.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;

public final class AccountPlatformModule_ProvideCookieRepositoryFactory implements Provider<CookieRepository> {
  @Override
  public CookieRepository get() {
    return provideCookieRepository();
  }

  public static AccountPlatformModule_ProvideCookieRepositoryFactory create() {
    // Sharing one instance works because the factory carries no fields.
    return InstanceHolder.INSTANCE;
  }

  public static CookieRepository provideCookieRepository() {
    CookieRepository repository = AccountPlatformModule.INSTANCE.provideCookieRepository();
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }

  public static final class InstanceHolder {
    static final AccountPlatformModule_ProvideCookieRepositoryFactory INSTANCE = new AccountPlatformModule_ProvideCookieRepositoryFactory();

    private InstanceHolder() {}
  }
}
