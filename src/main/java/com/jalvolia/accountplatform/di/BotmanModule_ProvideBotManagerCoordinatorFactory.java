package com.jalvolia.accountplatform.di;

import I7.e_2;
import I7.f_2;
import I7.g_2;
import K7.a_2;

import com.jalvolia.accountplatform.botman.BotManager;
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner;
import com.jalvolia.accountplatform.botman.BotManagerCoordinator;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;

import kotlinx.coroutines.flow.F_2;

/**
 * Factory for the bot manager coordinator, which is built by BotmanModule rather than
 * AccountPlatformModule, from the bot manager, its configuration owner, the environment flow and
 * app info.
 */
public final class BotmanModule_ProvideBotManagerCoordinatorFactory implements f_2<BotManagerCoordinator> {
  private final f_2<BotManager> botManagerProvider;

  private final f_2<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider;

  /**
   * Injects the environment flow itself, so the coordinator receives the flow rather than a single
   * environment value.
   */
  private final f_2<F_2<? extends APEnvironment>> environmentFlowProvider;

  private final f_2<APAppInfo> appInfoProvider;

  public BotmanModule_ProvideBotManagerCoordinatorFactory(f_2<BotManager> botManagerProvider,
      f_2<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<APAppInfo> appInfoProvider) {
    this.botManagerProvider = botManagerProvider;
    this.botManagerConfigurationOwnerProvider = botManagerConfigurationOwnerProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public BotManagerCoordinator get() {
    // Providers are resolved in the order bot manager, configuration owner, environment flow, app
    // info on every call, and no coordinator is cached here.
    return provideBotManagerCoordinator(botManagerProvider.get(), botManagerConfigurationOwnerProvider.get(), environmentFlowProvider.get(), appInfoProvider.get());
  }

  // wraps the given providers before construction
  public static BotmanModule_ProvideBotManagerCoordinatorFactory create(
      a_2<BotManager> botManagerProvider,
      a_2<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      a_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      a_2<APAppInfo> appInfoProvider) {
    // Every a_2 provider is converted through g_2.a before construction, in constructor order.
    return new BotmanModule_ProvideBotManagerCoordinatorFactory(g_2.a(botManagerProvider), g_2.a(botManagerConfigurationOwnerProvider), g_2.a(environmentFlowProvider), g_2.a(appInfoProvider));
  }

  /**
   * Keeps the four f_2 providers as given.
   */
  public static BotmanModule_ProvideBotManagerCoordinatorFactory create(
      f_2<BotManager> botManagerProvider,
      f_2<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      f_2<F_2<? extends APEnvironment>> environmentFlowProvider,
      f_2<APAppInfo> appInfoProvider) {
    return new BotmanModule_ProvideBotManagerCoordinatorFactory(botManagerProvider, botManagerConfigurationOwnerProvider, environmentFlowProvider, appInfoProvider);
  }

  /**
   * Static path used without a factory instance; the coordinator from BotmanModule must not be
   * null or e_2.d fails.
   */
  public static BotManagerCoordinator provideBotManagerCoordinator(BotManager botManager,
      BotManagerConfigurationOwner botManagerConfigurationOwner,
      F_2<? extends APEnvironment> environmentFlow, APAppInfo appInfo) {
    BotManagerCoordinator coordinator = BotmanModule.INSTANCE.provideBotManagerCoordinator(botManager, botManagerConfigurationOwner, environmentFlow, appInfo);
    // null check on the module's result
    e_2.d(coordinator);
    return coordinator;
  }
}
