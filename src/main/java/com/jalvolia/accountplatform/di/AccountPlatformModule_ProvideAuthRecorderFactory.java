package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.util.APAuthRecorder;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;

/**
 * Factory for the auth recorder, which is built from the shared preferences helper; each get()
 * resolves that helper and asks the module again.
 */
public final class AccountPlatformModule_ProvideAuthRecorderFactory implements f_2<APAuthRecorder> {
  private final f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider;

  public AccountPlatformModule_ProvideAuthRecorderFactory(
      f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    this.sharedPreferencesUtilsProvider = sharedPreferencesUtilsProvider;
  }

  @Override
  public APAuthRecorder get() {
    return provideAuthRecorder(sharedPreferencesUtilsProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideAuthRecorderFactory create(
      a_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    return new AccountPlatformModule_ProvideAuthRecorderFactory(g_2.a(sharedPreferencesUtilsProvider));
  }

  /**
   * Keeps the given provider as is; the a_2 overload exists for callers holding the other provider
   * type.
   */
  public static AccountPlatformModule_ProvideAuthRecorderFactory create(
      f_2<SharedPreferencesUtils> sharedPreferencesUtilsProvider) {
    return new AccountPlatformModule_ProvideAuthRecorderFactory(sharedPreferencesUtilsProvider);
  }

  /**
   * Static construction path with the same non-null rule on the module's result as get().
   */
  public static APAuthRecorder provideAuthRecorder(SharedPreferencesUtils sharedPreferencesUtils) {
    APAuthRecorder recorder = AccountPlatformModule.INSTANCE.provideAuthRecorder(sharedPreferencesUtils);
    // null check on the module's result
    e_2.d(recorder);
    return recorder;
  }
}
