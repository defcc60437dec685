package com.jalvolia.accountplatform.botman;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;

import inject.ProviderBridges;
import inject.ProvidingFactory;

import kotlinx.coroutines.flow.F_2;
import kotlinx.coroutines.w_2;

import supply.InstanceSupplier;

/**
 * Wires five dependencies into a BotManagerCoordinator, including an environment flow and a
 * dispatcher; all are resolved only when get() runs.
 */
public final class BotManagerCoordinator_Factory implements ProvidingFactory<BotManagerCoordinator> {
  private final ProvidingFactory<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider;

  private final ProvidingFactory<BotManager> botManagerProvider;

  /**
   * The wildcard lets any flow whose elements are an APEnvironment subtype be provided, not just
   * the exact type.
   */
  private final ProvidingFactory<F_2<? extends APEnvironment>> environmentFlowProvider;

  private final ProvidingFactory<APAppInfo> appInfoProvider;

  private final ProvidingFactory<w_2> dispatcherProvider;

  public BotManagerCoordinator_Factory(ProvidingFactory<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      ProvidingFactory<BotManager> botManagerProvider,
      ProvidingFactory<F_2<? extends APEnvironment>> environmentFlowProvider,
      ProvidingFactory<APAppInfo> appInfoProvider, ProvidingFactory<w_2> dispatcherProvider) {
    this.botManagerConfigurationOwnerProvider = botManagerConfigurationOwnerProvider;
    this.botManagerProvider = botManagerProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.appInfoProvider = appInfoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BotManagerCoordinator get() {
    // Arguments are gathered left to right in constructor order; each provider is called once per
    // get(), so five provider calls happen for every coordinator built.
    return newInstance(botManagerConfigurationOwnerProvider.get(), botManagerProvider.get(), environmentFlowProvider.get(), appInfoProvider.get(), dispatcherProvider.get());
  }

  public static BotManagerCoordinator_Factory create(
      InstanceSupplier<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      InstanceSupplier<BotManager> botManagerProvider,
      InstanceSupplier<F_2<? extends APEnvironment>> environmentFlowProvider,
      InstanceSupplier<APAppInfo> appInfoProvider, InstanceSupplier<w_2> dispatcherProvider) {
    // Every supplier is adapted individually; all five must be non-missing or construction of the
    // coordinator later fails when get() reaches that one.
    return new BotManagerCoordinator_Factory(ProviderBridges.asFactory(botManagerConfigurationOwnerProvider), ProviderBridges.asFactory(botManagerProvider), ProviderBridges.asFactory(environmentFlowProvider), ProviderBridges.asFactory(appInfoProvider), ProviderBridges.asFactory(dispatcherProvider));
  }

  public static BotManagerCoordinator_Factory create(
      ProvidingFactory<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      ProvidingFactory<BotManager> botManagerProvider,
      ProvidingFactory<F_2<? extends APEnvironment>> environmentFlowProvider,
      ProvidingFactory<APAppInfo> appInfoProvider, ProvidingFactory<w_2> dispatcherProvider) {
    return new BotManagerCoordinator_Factory(botManagerConfigurationOwnerProvider, botManagerProvider, environmentFlowProvider, appInfoProvider, dispatcherProvider);
  }

  /**
   * Positional parameters mirror the coordinator constructor; reordering dependencies there
   * requires the same change here and in both create overloads.
   */
  public static BotManagerCoordinator newInstance(
      BotManagerConfigurationOwner botManagerConfigurationOwner, BotManager botManager,
      F_2<? extends APEnvironment> environmentFlow, APAppInfo appInfo, w_2 dispatcher) {
    return new BotManagerCoordinator(botManagerConfigurationOwner, botManager, environmentFlow, appInfo, dispatcher);
  }
}
