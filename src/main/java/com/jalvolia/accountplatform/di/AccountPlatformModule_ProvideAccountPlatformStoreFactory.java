/*
 * Produces the Store of AccountPlatformState by passing the middleware and the auth recorder to
 * AccountPlatformModule.INSTANCE, behind a Dagger Provider. The factory holds only the two
 * providers. get() resolves them and calls the static provideAccountPlatformStore, which rejects a
 * null store with Preconditions.checkNotNullFromProvides. Nothing is memoised here, so each get()
 * call asks the module again.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.AccountPlatformMiddleware;
import com.jalvolia.accountplatform.AccountPlatformState;
import com.jalvolia.accountplatform.util.APAuthRecorder;
import com.jalvolia.redux.Store;

public final class AccountPlatformModule_ProvideAccountPlatformStoreFactory implements Provider<Store<AccountPlatformState>> {
  /**
   * Resolved lazily, so nothing is fetched from this provider until get() runs.
   */
  private final Provider<AccountPlatformMiddleware> accountPlatformMiddlewareProvider;

  private final Provider<APAuthRecorder> apAuthRecorderProvider;

  public AccountPlatformModule_ProvideAccountPlatformStoreFactory(
      Provider<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      Provider<APAuthRecorder> apAuthRecorderProvider) {
    this.accountPlatformMiddlewareProvider = accountPlatformMiddlewareProvider;
    this.apAuthRecorderProvider = apAuthRecorderProvider;
  }

  @Override
  public Store<AccountPlatformState> get() {
    // The middleware is obtained before the recorder, matching the parameter order of
    // provideAccountPlatformStore, and if either provider throws, the module is never called.
    return provideAccountPlatformStore(accountPlatformMiddlewareProvider.get(), apAuthRecorderProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideAccountPlatformStoreFactory create(
      javax.inject.Provider<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      javax.inject.Provider<APAuthRecorder> apAuthRecorderProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformStoreFactory(Providers.asDaggerProvider(accountPlatformMiddlewareProvider), Providers.asDaggerProvider(apAuthRecorderProvider));
  }

  /**
   * Stores the providers directly; callers holding javax.inject.Provider providers go through the other overload,
   * which converts them with Providers.asDaggerProvider.
   */
  public static AccountPlatformModule_ProvideAccountPlatformStoreFactory create(
      Provider<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      Provider<APAuthRecorder> apAuthRecorderProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformStoreFactory(accountPlatformMiddlewareProvider, apAuthRecorderProvider);
  }

  /**
   * Usable without a factory instance when the middleware and recorder are already at hand, and
   * the result is checked for null before it is returned.
   */
  public static Store<AccountPlatformState> provideAccountPlatformStore(
      AccountPlatformMiddleware accountPlatformMiddleware, APAuthRecorder apAuthRecorder) {
    Store<AccountPlatformState> store = AccountPlatformModule.INSTANCE.provideAccountPlatformStore(accountPlatformMiddleware, apAuthRecorder);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(store);
    return store;
  }
}
