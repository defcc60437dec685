package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import android.app.Application;
import android.content.Context;

/**
 * Factory that turns the Application into the Context handed to other bindings; the module decides
 * which Context is returned.
 */
public final class AccountPlatformModule_ProvideContextFactory implements f_2<Context> {
  private final f_2<Application> applicationProvider;

  public AccountPlatformModule_ProvideContextFactory(f_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(applicationProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideContextFactory create(
      a_2<Application> applicationProvider) {
    return new AccountPlatformModule_ProvideContextFactory(g_2.a(applicationProvider));
  }

  /**
   * Plain overload taking an f_2 provider directly.
   */
  public static AccountPlatformModule_ProvideContextFactory create(
      f_2<Application> applicationProvider) {
    return new AccountPlatformModule_ProvideContextFactory(applicationProvider);
  }

  /**
   * A null Context from the module is rejected by e_2.d rather than passed on.
   */
  public static Context provideContext(Application application) {
    Context context = AccountPlatformModule.INSTANCE.provideContext(application);
    // null check on the module's result
    e_2.d(context);
    return context;
  }
}
