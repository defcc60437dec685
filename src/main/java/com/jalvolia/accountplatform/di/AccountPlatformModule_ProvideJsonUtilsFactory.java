/*
 * Supplies JsonUtils from AccountPlatformModule.INSTANCE as a Dagger Provider with no inputs, with
 * get() delegating to the static provideJsonUtils, which rejects null. create() always returns the
 * single factory held in InstanceHolder, so callers share one stateless instance.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.jalvolia.mobilebase.utils.JsonUtils;

public final class AccountPlatformModule_ProvideJsonUtilsFactory implements Provider<JsonUtils> {
  @Override
  public JsonUtils get() {
    return provideJsonUtils();
  }

  public static AccountPlatformModule_ProvideJsonUtilsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JsonUtils provideJsonUtils() {
    JsonUtils utils = AccountPlatformModule.INSTANCE.provideJsonUtils();
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(utils);
    return utils;
  }

  public static final class InstanceHolder {
    static final AccountPlatformModule_ProvideJsonUtilsFactory INSTANCE = new AccountPlatformModule_ProvideJsonUtilsFactory();

    private InstanceHolder() {}
  }
}
