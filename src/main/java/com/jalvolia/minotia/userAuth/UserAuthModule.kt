/*
 * Hilt bindings for the auth layer. The environment is a single instance for the whole app. Each
 * injection of the loader builds a new one around that shared environment and the injected
 * UserAuthSystem.
 */
package com.jalvolia.minotia.userAuth

import android.content.Context
import com.jalvolia.minotia.common.system.UserAuthSystem
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object UserAuthModule {
    @Provides
    @Singleton
    internal fun provideAuthUserEnvironment(@ApplicationContext context: Context, gsonProvider: GsonProvider): AuthUserEnvironment =
        AuthUserEnvironment(context, AuthConfig(), gsonProvider)

    @Provides
    internal fun provideUserAuthStateLoader(environment: AuthUserEnvironment, system: UserAuthSystem): UserAuthStateLoader =
        UserAuthStateLoader(environment, system)
}
