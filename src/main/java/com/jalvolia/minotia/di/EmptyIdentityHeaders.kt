/*
 * Identity header provider that contributes no headers; any domain and environment yield an empty
 * list.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.Header

object EmptyIdentityHeaders : (BaseDomain, Environment) -> List<Header> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<Header> {
        return emptyList()
    }

}
