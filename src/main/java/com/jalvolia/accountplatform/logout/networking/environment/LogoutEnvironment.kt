/*
 * Maps an SDK environment and an operator to a networking Environment, paired with a lambda that
 * builds the API base URL. invoke dispatches on the environment to one of three private builders,
 * and each builder switches on the operator. The URL is assembled only when the lambda is called,
 * so it is rebuilt on every call.
 */
package com.jalvolia.accountplatform.logout.networking.environment

import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.networking.Environment

class LogoutEnvironment {
    private fun prodEnvironment(operator: APOperator): Pair<Environment, () -> String> {
        return Pair(
            first = Environment("Prod", null),
            second = { "https://api.${when (operator) {
                APOperator.JalvoLia -> "operator-one.example"
                APOperator.GoldenNugget -> "operator-two.example"
                is APOperator.Other -> "${operator.value}.com"
            }}/" }
        )
    }

    private fun preProdEnvironment(operator: APOperator): Pair<Environment, () -> String> {
        return Pair(
            first = Environment("PreProd", null),
            second = { "https://api.${when (operator) {
                APOperator.JalvoLia -> "operator-one-preprod.example"
                APOperator.GoldenNugget -> "operator-two-preprod.example"
                is APOperator.Other -> "${operator.value}preprod.com"
            }}/" }
        )
    }

    private fun testEnvironment(operator: APOperator): Pair<Environment, () -> String> {
        return Pair(
            first = Environment("Test", null),
            second = { "https://api.${when (operator) {
                APOperator.JalvoLia -> "operator-one-test.example"
                APOperator.GoldenNugget -> "operator-two-test.example"
                is APOperator.Other -> "${operator.value}test.com"
            }}/" }
        )
    }

    operator fun invoke(environment: APEnvironment, operator: APOperator): Pair<Environment, () -> String> {
        // Used as an expression, this when must cover every APEnvironment value, so adding a value
        // fails to compile until a builder is added here.
        return when (environment) {
            APEnvironment.PROD -> prodEnvironment(operator)
            APEnvironment.PREPROD -> preProdEnvironment(operator)
            APEnvironment.TEST -> testEnvironment(operator)
        }
    }
}
