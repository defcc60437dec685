/*
 * Assembles LogoutUseCase instances from five dependencies: the logout repository, the cookie
 * repository, the logout-message use case, the analytics tracker and the soft-logout-reason
 * recorder. The providers are captured once at construction. Each get() resolves all five and
 * passes them to newInstance, which calls the LogoutUseCase constructor, so each call returns a
 * new use case. The two create overloads differ only in whether incoming javax.inject providers
 * must first be adapted.
 */
package com.jalvolia.accountplatform.logout.domain.usecase;

import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;

public final class LogoutUseCase_Factory implements Provider<LogoutUseCase> {
  /**
   * The fields hold providers rather than resolved values, so nothing is fetched until get() runs.
   */
  private final Provider<LogoutRepository> repositoryProvider;

  private final Provider<CookieRepository> cookieRepositoryProvider;

  private final Provider<ShowLogoutMessageUseCase> showLogoutMessageUseCaseProvider;

  private final Provider<LogoutAnalyticsTracker> trackerProvider;

  private final Provider<RecordSoftLogoutReasonUseCase> recordSoftLogoutReasonProvider;

  public LogoutUseCase_Factory(
      Provider<LogoutRepository> repositoryProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<ShowLogoutMessageUseCase> showLogoutMessageUseCaseProvider,
      Provider<LogoutAnalyticsTracker> trackerProvider,
      Provider<RecordSoftLogoutReasonUseCase> recordSoftLogoutReasonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.showLogoutMessageUseCaseProvider = showLogoutMessageUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.recordSoftLogoutReasonProvider = recordSoftLogoutReasonProvider;
  }

  @Override
  public LogoutUseCase get() {
    // Java evaluates arguments left to right, so the dependencies are fetched in the listed order,
    // repository first. A provider that throws stops construction before the later providers are
    // asked.
    return newInstance(
        repositoryProvider.get(),
        cookieRepositoryProvider.get(),
        showLogoutMessageUseCaseProvider.get(),
        trackerProvider.get(),
        recordSoftLogoutReasonProvider.get());
  }

  /**
   * Each javax.inject provider is wrapped with Providers.asDaggerProvider so the constructor
   * receives the dagger.internal type it declares.
   */
  public static LogoutUseCase_Factory create(
      javax.inject.Provider<LogoutRepository> repositoryProvider,
      javax.inject.Provider<CookieRepository> cookieRepositoryProvider,
      javax.inject.Provider<ShowLogoutMessageUseCase> showLogoutMessageUseCaseProvider,
      javax.inject.Provider<LogoutAnalyticsTracker> trackerProvider,
      javax.inject.Provider<RecordSoftLogoutReasonUseCase> recordSoftLogoutReasonProvider) {
    return new LogoutUseCase_Factory(
        Providers.asDaggerProvider(repositoryProvider),
        Providers.asDaggerProvider(cookieRepositoryProvider),
        Providers.asDaggerProvider(showLogoutMessageUseCaseProvider),
        Providers.asDaggerProvider(trackerProvider),
        Providers.asDaggerProvider(recordSoftLogoutReasonProvider));
  }

  public static LogoutUseCase_Factory create(
      Provider<LogoutRepository> repositoryProvider,
      Provider<CookieRepository> cookieRepositoryProvider,
      Provider<ShowLogoutMessageUseCase> showLogoutMessageUseCaseProvider,
      Provider<LogoutAnalyticsTracker> trackerProvider,
      Provider<RecordSoftLogoutReasonUseCase> recordSoftLogoutReasonProvider) {
    return new LogoutUseCase_Factory(
        repositoryProvider,
        cookieRepositoryProvider,
        showLogoutMessageUseCaseProvider,
        trackerProvider,
        recordSoftLogoutReasonProvider);
  }

  /**
   * Because this method is static, a use case can be built from dependencies that are already
   * resolved, without going through providers. The argument order mirrors the LogoutUseCase
   * constructor.
   */
  public static LogoutUseCase newInstance(
      LogoutRepository repository,
      CookieRepository cookieRepository,
      ShowLogoutMessageUseCase showLogoutMessageUseCase,
      LogoutAnalyticsTracker tracker,
      RecordSoftLogoutReasonUseCase recordSoftLogoutReason) {
    return new LogoutUseCase(
        repository, cookieRepository, showLogoutMessageUseCase, tracker, recordSoftLogoutReason);
  }
}
