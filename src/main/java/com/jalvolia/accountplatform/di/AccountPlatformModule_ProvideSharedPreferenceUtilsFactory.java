package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import android.content.Context;

import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

/**
 * Factory for the shared preferences helper, which is built from a Context; the auth recorder and
 * logout repository bindings depend on it.
 */
public final class AccountPlatformModule_ProvideSharedPreferenceUtilsFactory implements f_2<SharedPreferencesUtils> {
  private final f_2<Context> contextProvider;

  public AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(
      f_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesUtils get() {
    return provideSharedPreferenceUtils(contextProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideSharedPreferenceUtilsFactory create(
      a_2<Context> contextProvider) {
    return new AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(g_2.a(contextProvider));
  }

  /**
   * Overload for an f_2 provider; no wrapping is applied.
   */
  public static AccountPlatformModule_ProvideSharedPreferenceUtilsFactory create(
      f_2<Context> contextProvider) {
    return new AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(contextProvider);
  }

  /**
   * Same non-null check on the module's result as get().
   */
  public static SharedPreferencesUtils provideSharedPreferenceUtils(Context context) {
    SharedPreferencesUtils utils = AccountPlatformModule.INSTANCE.provideSharedPreferenceUtils(context);
    // null check on the module's result
    e_2.d(utils);
    return utils;
  }
}
