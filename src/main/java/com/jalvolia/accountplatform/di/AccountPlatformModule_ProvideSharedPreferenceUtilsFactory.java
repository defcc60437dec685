/*
 * Provides SharedPreferencesUtils built from a Context by AccountPlatformModule.INSTANCE, as a
 * Dagger Provider. get() pulls the Context and routes through the static
 * provideSharedPreferenceUtils, which rejects null. The auth recorder and logout repository
 * factories in this package each take a SharedPreferencesUtils provider.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import android.content.Context;

import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

public final class AccountPlatformModule_ProvideSharedPreferenceUtilsFactory implements Provider<SharedPreferencesUtils> {
  private final Provider<Context> contextProvider;

  public AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesUtils get() {
    // Nothing is cached, so each get() asks the module for a helper again.
    return provideSharedPreferenceUtils(contextProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideSharedPreferenceUtilsFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(Providers.asDaggerProvider(contextProvider));
  }

  /**
   * Overload for an Provider provider; no wrapping is applied.
   */
  public static AccountPlatformModule_ProvideSharedPreferenceUtilsFactory create(
      Provider<Context> contextProvider) {
    return new AccountPlatformModule_ProvideSharedPreferenceUtilsFactory(contextProvider);
  }

  /**
   * Returns the module's helper as is once it passes the null check.
   */
  public static SharedPreferencesUtils provideSharedPreferenceUtils(Context context) {
    SharedPreferencesUtils utils = AccountPlatformModule.INSTANCE.provideSharedPreferenceUtils(context);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(utils);
    return utils;
  }
}
