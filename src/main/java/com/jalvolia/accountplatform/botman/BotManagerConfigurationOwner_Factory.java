/*
 * Supplies BotManagerConfigurationOwner instances, which take no dependencies: create() returns
 * the same factory every time from a holder built on first use, and each get() constructs a new
 * owner.
 */
package com.jalvolia.accountplatform.botman;

import dagger.internal.Provider;

public final class BotManagerConfigurationOwner_Factory implements Provider<BotManagerConfigurationOwner> {
  @Override
  public BotManagerConfigurationOwner get() {
    return newInstance();
  }

  public static BotManagerConfigurationOwner_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BotManagerConfigurationOwner newInstance() {
    // No caching: two calls return two distinct owners.
    return new BotManagerConfigurationOwner();
  }

  public static final class InstanceHolder {
    static final BotManagerConfigurationOwner_Factory INSTANCE = new BotManagerConfigurationOwner_Factory();

    private InstanceHolder() {}
  }
}
