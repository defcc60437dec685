/*
 * Builds APSessionLaunchUseCase objects from an APSessionLaunchRepo: get() pulls a repository from
 * the stored provider and hands it to the use case constructor through newInstance. If the
 * provider given is an APSessionLaunchRepo_Factory, every use case gets a newly built repository,
 * because that factory builds one per call.
 */
package com.jalvolia.accountplatform.authentication.domain.usecase;

import com.jalvolia.accountplatform.authentication.domain.repository.APSessionLaunchRepo;

import dagger.internal.Providers;
import dagger.internal.Provider;


public final class APSessionLaunchUseCase_Factory implements Provider<APSessionLaunchUseCase> {
  private final Provider<APSessionLaunchRepo> apSessionLaunchRepoProvider;

  public APSessionLaunchUseCase_Factory(
      Provider<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    this.apSessionLaunchRepoProvider = apSessionLaunchRepoProvider;
  }

  @Override
  public APSessionLaunchUseCase get() {
    // The repository is fetched on each call rather than once at construction, so every use case
    // gets whatever the provider returns at that moment.
    return newInstance(apSessionLaunchRepoProvider.get());
  }

  public static APSessionLaunchUseCase_Factory create(
      javax.inject.Provider<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    // Adapter overload for callers holding an javax.inject.Provider; the result behaves the same as the
    // Provider overload.
    return new APSessionLaunchUseCase_Factory(Providers.asDaggerProvider(apSessionLaunchRepoProvider));
  }

  public static APSessionLaunchUseCase_Factory create(
      Provider<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    return new APSessionLaunchUseCase_Factory(apSessionLaunchRepoProvider);
  }

  /**
   * Static, so callers that already hold a repository can build a use case with no provider
   * involved.
   */
  public static APSessionLaunchUseCase newInstance(APSessionLaunchRepo apSessionLaunchRepo) {
    return new APSessionLaunchUseCase(apSessionLaunchRepo);
  }
}
