package com.jalvolia.minotia.ui.devsettings.experiments

import com.jalvolia.redux.ReduxAction

/** An experiment as the dev settings show it: its name and the value in effect. */
data class Experiment(val key: String, val value: String)

/** The experiments screen's state: the experiment looked up, if any. */
data class ExperimentsState(val experiment: Experiment?)

/** What the experiments screen sends its store. */
sealed class ExperimentsAction : ReduxAction {
    /** Looks the experiment [key] up. */
    data class GetExperiment(val key: String) : ExperimentsAction()

    /** The looked-up experiment with its value. */
    data class SetExperiment(val experiment: Experiment) : ExperimentsAction()

    /** The value typed in for the experiment shown. */
    data class UpdateValue(val value: String) : ExperimentsAction()

    /** Keeps the value shown as the experiment's override. */
    object SaveValue : ExperimentsAction()
}
