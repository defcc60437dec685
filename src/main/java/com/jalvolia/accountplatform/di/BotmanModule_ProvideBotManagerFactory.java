/*
 * Supplies BotManager instances by pulling an Application from the stored provider and passing it
 * to BotmanModule.INSTANCE.provideBotManager. The two create overloads differ only in whether the
 * incoming provider is a javax.inject.Provider that must first be wrapped. Nothing is cached here,
 * so each get() call asks the module again.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Providers;
import dagger.internal.Provider;
import dagger.internal.Preconditions;


import android.app.Application;

import com.jalvolia.accountplatform.botman.BotManager;

public final class BotmanModule_ProvideBotManagerFactory implements Provider<BotManager> {
    /**
     * Kept as a provider rather than a resolved Application, so the Application is fetched only
     * when get() runs.
     */
    private final Provider<Application> applicationProvider;

    public BotmanModule_ProvideBotManagerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static BotmanModule_ProvideBotManagerFactory create(javax.inject.Provider<Application> applicationProvider) {
        return new BotmanModule_ProvideBotManagerFactory(Providers.asDaggerProvider(applicationProvider));
    }

    /**
     * Static path that get() relies on and that callers with an Application can use directly;
     * checkNotNullFromProvides throws if the module returns null, so a null BotManager never
     * reaches the caller.
     */
    public static BotManager provideBotManager(Application application) {
        BotManager botManager = BotmanModule.INSTANCE.provideBotManager(application);
        Preconditions.checkNotNullFromProvides(botManager);
        return botManager;
    }

    public static BotmanModule_ProvideBotManagerFactory create(Provider<Application> applicationProvider) {
        return new BotmanModule_ProvideBotManagerFactory(applicationProvider);
    }

    @Override
    public BotManager get() {
        return provideBotManager(this.applicationProvider.get());
    }
}
