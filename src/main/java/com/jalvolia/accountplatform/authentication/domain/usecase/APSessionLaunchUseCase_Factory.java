package com.jalvolia.accountplatform.authentication.domain.usecase;

import com.jalvolia.accountplatform.authentication.domain.repository.APSessionLaunchRepo;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import supply.InstanceSupplier;

/**
 * Produces an APSessionLaunchUseCase from a repo provider; a new use case, and a fresh repo
 * request, are made on every get().
 */
public final class APSessionLaunchUseCase_Factory implements ProvidingFactory<APSessionLaunchUseCase> {
  private final ProvidingFactory<APSessionLaunchRepo> apSessionLaunchRepoProvider;

  public APSessionLaunchUseCase_Factory(
      ProvidingFactory<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    this.apSessionLaunchRepoProvider = apSessionLaunchRepoProvider;
  }

  @Override
  public APSessionLaunchUseCase get() {
    // Resolving the repo inside get() rather than in the constructor lets the graph be wired
    // before the repo can be built.
    return newInstance(apSessionLaunchRepoProvider.get());
  }

  public static APSessionLaunchUseCase_Factory create(
      InstanceSupplier<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    // Adapter overload for callers holding an InstanceSupplier; the result behaves the same as the
    // ProvidingFactory overload.
    return new APSessionLaunchUseCase_Factory(ProviderBridges.asFactory(apSessionLaunchRepoProvider));
  }

  public static APSessionLaunchUseCase_Factory create(
      ProvidingFactory<APSessionLaunchRepo> apSessionLaunchRepoProvider) {
    return new APSessionLaunchUseCase_Factory(apSessionLaunchRepoProvider);
  }

  public static APSessionLaunchUseCase newInstance(APSessionLaunchRepo apSessionLaunchRepo) {
    return new APSessionLaunchUseCase(apSessionLaunchRepo);
  }
}
