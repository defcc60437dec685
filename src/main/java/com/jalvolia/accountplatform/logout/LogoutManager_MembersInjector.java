/*
 * Fills two fields of an existing LogoutManager, its LogoutUseCase and its LogoutRepository, from
 * providers given at construction. injectMembers reads the use case provider first and then the
 * repository provider, and writes each value through a static helper that assigns the field
 * directly, so those fields on LogoutManager must stay visible to this package.
 */
package com.jalvolia.accountplatform.logout;

import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase;

import dagger.MembersInjector;

public final class LogoutManager_MembersInjector implements MembersInjector<LogoutManager> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LogoutRepository> repositoryProvider;

  public LogoutManager_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LogoutRepository> repositoryProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LogoutManager> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LogoutRepository> repositoryProvider) {
    return new LogoutManager_MembersInjector(logoutUseCaseProvider, repositoryProvider);
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider so both overloads share one
   * constructor.
   */
  public static MembersInjector<LogoutManager> create(
      javax.inject.Provider<LogoutUseCase> logoutUseCaseProvider,
      javax.inject.Provider<LogoutRepository> repositoryProvider) {
    return new LogoutManager_MembersInjector(Providers.asDaggerProvider(logoutUseCaseProvider), Providers.asDaggerProvider(repositoryProvider));
  }

  @Override
  public void injectMembers(LogoutManager instance) {
    // Injection runs on an instance that already exists, so the LogoutManager constructor cannot
    // rely on these fields being set.
    injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectLogoutUseCase(LogoutManager instance, LogoutUseCase logoutUseCase) {
    // Overwrites any value already in the field; calling injectMembers twice replaces both
    // references.
    instance.logoutUseCase = logoutUseCase;
  }

  public static void injectRepository(LogoutManager instance, LogoutRepository repository) {
    instance.repository = repository;
  }
}
