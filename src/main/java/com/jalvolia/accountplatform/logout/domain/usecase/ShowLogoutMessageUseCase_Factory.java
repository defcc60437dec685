/*
 * Creates ShowLogoutMessageUseCase instances from a LogoutResourceRepository and a LogoutConfig.
 * get() resolves the resource repository first and the config second. newInstance then constructs
 * a new use case from them, so nothing is cached between calls.
 */
package com.jalvolia.accountplatform.logout.domain.usecase;

import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.logout.LogoutConfig;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository;

public final class ShowLogoutMessageUseCase_Factory implements Provider<ShowLogoutMessageUseCase> {
  /**
   * Both providers are final and set once in the constructor, so a factory stays bound to one pair
   * of sources for its lifetime.
   */
  private final Provider<LogoutResourceRepository> resourceRepositoryProvider;

  private final Provider<LogoutConfig> configProvider;

  public ShowLogoutMessageUseCase_Factory(
      Provider<LogoutResourceRepository> resourceRepositoryProvider,
      Provider<LogoutConfig> configProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ShowLogoutMessageUseCase get() {
    return newInstance(resourceRepositoryProvider.get(), configProvider.get());
  }

  /**
   * Wraps both javax.inject providers with Providers.asDaggerProvider before construction.
   */
  public static ShowLogoutMessageUseCase_Factory create(
      javax.inject.Provider<LogoutResourceRepository> resourceRepositoryProvider,
      javax.inject.Provider<LogoutConfig> configProvider) {
    return new ShowLogoutMessageUseCase_Factory(
        Providers.asDaggerProvider(resourceRepositoryProvider),
        Providers.asDaggerProvider(configProvider));
  }

  public static ShowLogoutMessageUseCase_Factory create(
      Provider<LogoutResourceRepository> resourceRepositoryProvider,
      Provider<LogoutConfig> configProvider) {
    return new ShowLogoutMessageUseCase_Factory(resourceRepositoryProvider, configProvider);
  }

  /**
   * The parameter order matches the ShowLogoutMessageUseCase constructor: resource repository,
   * then config.
   */
  public static ShowLogoutMessageUseCase newInstance(LogoutResourceRepository resourceRepository,
      LogoutConfig config) {
    return new ShowLogoutMessageUseCase(resourceRepository, config);
  }
}
