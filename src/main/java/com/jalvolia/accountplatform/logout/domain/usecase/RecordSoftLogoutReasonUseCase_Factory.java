/*
 * Supplies RecordSoftLogoutReasonUseCase instances backed by a LogoutRepository. get() resolves
 * the repository from its provider on every call and passes it to newInstance, which constructs a
 * new use case each time.
 */
package com.jalvolia.accountplatform.logout.domain.usecase;

import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;

public final class RecordSoftLogoutReasonUseCase_Factory implements Provider<RecordSoftLogoutReasonUseCase> {
  private final Provider<LogoutRepository> repositoryProvider;

  public RecordSoftLogoutReasonUseCase_Factory(Provider<LogoutRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RecordSoftLogoutReasonUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Adapts a javax.inject.Provider with Providers.asDaggerProvider; the overload below takes a
   * dagger.internal.Provider and stores it unchanged.
   */
  public static RecordSoftLogoutReasonUseCase_Factory create(
      javax.inject.Provider<LogoutRepository> repositoryProvider) {
    return new RecordSoftLogoutReasonUseCase_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static RecordSoftLogoutReasonUseCase_Factory create(
      Provider<LogoutRepository> repositoryProvider) {
    return new RecordSoftLogoutReasonUseCase_Factory(repositoryProvider);
  }

  /**
   * Can be called directly when a repository is already in hand.
   */
  public static RecordSoftLogoutReasonUseCase newInstance(LogoutRepository repository) {
    return new RecordSoftLogoutReasonUseCase(repository);
  }
}
