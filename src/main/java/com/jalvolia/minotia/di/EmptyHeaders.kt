/*
 * Header provider that adds nothing: every call returns an empty list, whatever domain or
 * environment is passed.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.Header

object EmptyHeaders : (BaseDomain, Environment) -> List<Header> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<Header> {
        return emptyList()
    }

}
