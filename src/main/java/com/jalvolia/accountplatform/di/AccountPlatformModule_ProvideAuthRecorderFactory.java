/*
 * Creates the APAuthRecorder from SharedPreferencesUtils through AccountPlatformModule.INSTANCE
 * and offers it as a Dagger Provider. get() fetches the preferences helper and delegates to the
 * static provideAuthRecorder, which fails on a null recorder. The store factory in this package
 * takes an APAuthRecorder provider as one of its inputs.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.util.APAuthRecorder;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

public final class AccountPlatformModule_ProvideAuthRecorderFactory implements Provider<APAuthRecorder> {
  private final Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  public AccountPlatformModule_ProvideAuthRecorderFactory(
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
  }

  @Override
  public APAuthRecorder get() {
    // Each get() makes a fresh module call, and the preferences helper is fetched first and passed
    // on as is.
    return provideAuthRecorder(sharedPreferencesUtilsProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideAuthRecorderFactory create(
      javax.inject.Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    return new AccountPlatformModule_ProvideAuthRecorderFactory(Providers.asDaggerProvider(sharedPreferencesUtilsProvider));
  }

  /**
   * Keeps the given provider as is; the javax.inject.Provider overload exists for callers holding the other provider
   * type.
   */
  public static AccountPlatformModule_ProvideAuthRecorderFactory create(
      Provider<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    return new AccountPlatformModule_ProvideAuthRecorderFactory(sharedPreferencesUtilsProvider);
  }

  /**
   * Returns exactly the module's object once it passes the null check.
   */
  public static APAuthRecorder provideAuthRecorder(SharedPreferencesUtils sharedPreferencesUtils) {
    APAuthRecorder recorder = AccountPlatformModule.INSTANCE.provideAuthRecorder(sharedPreferencesUtils);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(recorder);
    return recorder;
  }
}
