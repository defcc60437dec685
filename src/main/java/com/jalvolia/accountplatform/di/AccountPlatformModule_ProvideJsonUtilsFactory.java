package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;

import com.jalvolia.mobilebase.utils.JsonUtils;

/**
 * Shared single factory instance, since nothing is injected into it.
 */
public final class AccountPlatformModule_ProvideJsonUtilsFactory implements f_2<JsonUtils> {
  @Override
  public JsonUtils get() {
    return provideJsonUtils();
  }

  public static AccountPlatformModule_ProvideJsonUtilsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Result is null-checked before return, the same as in get().
   */
  public static JsonUtils provideJsonUtils() {
    JsonUtils utils = AccountPlatformModule.INSTANCE.provideJsonUtils();
    // null check on the module's result
    e_2.d(utils);
    return utils;
  }

  public static final class InstanceHolder {
    static final AccountPlatformModule_ProvideJsonUtilsFactory INSTANCE = new AccountPlatformModule_ProvideJsonUtilsFactory();

    private InstanceHolder() {}
  }
}
