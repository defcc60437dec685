/*
 * Supplies the three fixed headers appname, version and format. This is the same base set
 * EmployeePlayHeaders starts with, but without any conditional extra.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.Header

object MvcHeaders : (BaseDomain, Environment) -> List<Header> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<Header> {
        return listOf(
            Header("appname", "psxandroid"),
            Header("version", "250261700"),
            Header("format", "json")
        )
    }

}
