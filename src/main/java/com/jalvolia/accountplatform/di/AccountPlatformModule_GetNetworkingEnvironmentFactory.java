package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;

import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment;

/**
 * Factory with no dependencies, so one shared instance serves every caller; get() asks the module
 * each time and does not cache the result.
 */
public final class AccountPlatformModule_GetNetworkingEnvironmentFactory implements f_2<APNetworkingEnvironment> {
  @Override
  public APNetworkingEnvironment get() {
    return getNetworkingEnvironment();
  }

  public static AccountPlatformModule_GetNetworkingEnvironmentFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static entry point that skips the factory object; it runs the same null check as get().
   */
  public static APNetworkingEnvironment getNetworkingEnvironment() {
    APNetworkingEnvironment networkingEnvironment = AccountPlatformModule.INSTANCE.getNetworkingEnvironment();
    // null check on the module's result
    e_2.d(networkingEnvironment);
    return networkingEnvironment;
  }

  /**
   * Holder class defers creating the single instance until create() first touches it, relying on
   * class initialisation.
   */
  public static final class InstanceHolder {
    static final AccountPlatformModule_GetNetworkingEnvironmentFactory INSTANCE = new AccountPlatformModule_GetNetworkingEnvironmentFactory();

    private InstanceHolder() {}
  }
}
