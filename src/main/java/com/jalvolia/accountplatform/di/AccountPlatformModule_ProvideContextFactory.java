package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import android.app.Application;
import android.content.Context;

/**
 * Factory that turns the Application into the Context handed to other bindings; the module decides
 * which Context is returned.
 */
public final class AccountPlatformModule_ProvideContextFactory implements Provider<Context> {
  private final Provider<Application> applicationProvider;

  public AccountPlatformModule_ProvideContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(applicationProvider.get());
  }

  // wraps the given provider before construction
  public static AccountPlatformModule_ProvideContextFactory create(
      javax.inject.Provider<Application> applicationProvider) {
    return new AccountPlatformModule_ProvideContextFactory(Providers.asDaggerProvider(applicationProvider));
  }

  /**
   * Plain overload taking an Provider provider directly.
   */
  public static AccountPlatformModule_ProvideContextFactory create(
      Provider<Application> applicationProvider) {
    return new AccountPlatformModule_ProvideContextFactory(applicationProvider);
  }

  /**
   * A null Context from the module is rejected by Preconditions.checkNotNullFromProvides rather than passed on.
   */
  public static Context provideContext(Application application) {
    Context context = AccountPlatformModule.INSTANCE.provideContext(application);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
