package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.AccountPlatformMiddleware;
import com.jalvolia.accountplatform.AccountPlatformState;
import com.jalvolia.accountplatform.util.APAuthRecorder;
import com.jalvolia.redux.Store;

/**
 * Factory for the store built from the middleware and the auth recorder; get() asks the module for
 * a store on every call, so any sharing of one store must happen where this factory is wired.
 */
public final class AccountPlatformModule_ProvideAccountPlatformStoreFactory implements f_2<Store<AccountPlatformState>> {
  private final f_2<AccountPlatformMiddleware> accountPlatformMiddlewareProvider;

  private final f_2<APAuthRecorder> apAuthRecorderProvider;

  public AccountPlatformModule_ProvideAccountPlatformStoreFactory(
      f_2<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      f_2<APAuthRecorder> apAuthRecorderProvider) {
    this.accountPlatformMiddlewareProvider = accountPlatformMiddlewareProvider;
    this.apAuthRecorderProvider = apAuthRecorderProvider;
  }

  @Override
  public Store<AccountPlatformState> get() {
    // The middleware provider is resolved before the auth recorder provider; a change in that
    // order changes which dependency is built first.
    return provideAccountPlatformStore(accountPlatformMiddlewareProvider.get(), apAuthRecorderProvider.get());
  }

  // wraps the given providers before construction
  public static AccountPlatformModule_ProvideAccountPlatformStoreFactory create(
      a_2<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      a_2<APAuthRecorder> apAuthRecorderProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformStoreFactory(g_2.a(accountPlatformMiddlewareProvider), g_2.a(apAuthRecorderProvider));
  }

  /**
   * Stores the providers directly; callers holding a_2 providers go through the other overload,
   * which converts them with g_2.a.
   */
  public static AccountPlatformModule_ProvideAccountPlatformStoreFactory create(
      f_2<AccountPlatformMiddleware> accountPlatformMiddlewareProvider,
      f_2<APAuthRecorder> apAuthRecorderProvider) {
    return new AccountPlatformModule_ProvideAccountPlatformStoreFactory(accountPlatformMiddlewareProvider, apAuthRecorderProvider);
  }

  /**
   * Same null-checked construction as get(), but with already resolved arguments.
   */
  public static Store<AccountPlatformState> provideAccountPlatformStore(
      AccountPlatformMiddleware accountPlatformMiddleware, APAuthRecorder apAuthRecorder) {
    Store<AccountPlatformState> store = AccountPlatformModule.INSTANCE.provideAccountPlatformStore(accountPlatformMiddleware, apAuthRecorder);
    // null check on the module's result
    e_2.d(store);
    return store;
  }
}
