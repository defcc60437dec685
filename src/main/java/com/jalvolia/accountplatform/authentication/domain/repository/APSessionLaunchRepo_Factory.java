/*
 * Supplies APSessionLaunchRepo instances that need no dependencies: create() returns one shared
 * factory, while each get() still builds a new repository.
 */
package com.jalvolia.accountplatform.authentication.domain.repository;

import dagger.internal.Provider;

public final class APSessionLaunchRepo_Factory implements Provider<APSessionLaunchRepo> {
  @Override
  public APSessionLaunchRepo get() {
    return newInstance();
  }

  public static APSessionLaunchRepo_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static APSessionLaunchRepo newInstance() {
    return new APSessionLaunchRepo();
  }

  /**
   * The holder is initialised by the JVM only when create() first reads INSTANCE, so the factory
   * is made once, on first use.
   */
  public static final class InstanceHolder {
    static final APSessionLaunchRepo_Factory INSTANCE = new APSessionLaunchRepo_Factory();

    private InstanceHolder() {}
  }
}
