/*
 * Supplies the networking environment from the AccountPlatformModule singleton through a Dagger
 * Provider that takes no inputs. get() and the static getNetworkingEnvironment() run the same
 * path: they ask the module, fail on a null result and return it.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment;

public final class AccountPlatformModule_GetNetworkingEnvironmentFactory implements Provider<APNetworkingEnvironment> {
  @Override
  public APNetworkingEnvironment get() {
    return getNetworkingEnvironment();
  }

  public static AccountPlatformModule_GetNetworkingEnvironmentFactory create() {
    // Every call returns the same stateless instance, which is created when InstanceHolder is
    // first used.
    return InstanceHolder.INSTANCE;
  }

  public static APNetworkingEnvironment getNetworkingEnvironment() {
    APNetworkingEnvironment networkingEnvironment = AccountPlatformModule.INSTANCE.getNetworkingEnvironment();
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(networkingEnvironment);
    return networkingEnvironment;
  }

  public static final class InstanceHolder {
    static final AccountPlatformModule_GetNetworkingEnvironmentFactory INSTANCE = new AccountPlatformModule_GetNetworkingEnvironmentFactory();

    private InstanceHolder() {}
  }
}
