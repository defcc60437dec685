/*
 * Exposes an RxJava stream as a data-binding observable with a readable current value. The init
 * block seeds a BehaviorSubject from the initial value, or from the first future value when none
 * is given. It then pipes the initial and future values, deduplicated by the comparer and observed
 * on the chosen scheduler, into that subject. Each later subject emission calls notifyChange, and
 * a stream error is kept and rethrown by the value getter.
 */
package com.jalvolia.accountplatform.util

import com.google.common.base.Preconditions.checkNotNull
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import j8.s_2
import t8.a_2

class Property<T> private constructor(
	t: T?, // initial value
	futureValues: Observable<T>,
	comparer: BiPredicate<in T, in T>,
	observeOnScheduler: Scheduler?
) : androidx.databinding.BaseObservable() {

	private var mSubject: BehaviorSubject<T>
	/**
	 * Set by the update subscription on error; from then on every read of value throws.
	 */
	private var mError: Throwable? = null
	private val mSubscr: Disposable

	companion object {
		fun <T> create(t: T?, futureValues: Observable<T>): Property<T> = create(t, futureValues, BiPredicate<T, T> { first, second -> first == second })

		@Suppress("SameParameterValue")
		fun <T1, T2> mapAndCreate(t1: T1?, futureValues: Observable<T1>, mapping: Function<T1, T2>): Property<T2> = mapAndCreate(t1, futureValues, mapping, BiPredicate<T2, T2> { first, second -> first == second })

		@Suppress("JoinDeclarationAndAssignment")
		fun <T1, T2> mapAndCreate(t1: T1?, futureValues: Observable<T1>, mapping: Function<T1, T2>, comparer: BiPredicate<in T2, in T2>): Property<T2> {
			checkNotNull(futureValues, "futureValues")
			checkNotNull(mapping, "mapping")
			checkNotNull(comparer, "comparer")

			val t2: T2
			try {
				// The mapping also runs on a null initial value; an exception it throws here is
				// rethrown wrapped in RuntimeException.
				t2 = mapping.apply(t1)

				val mappedFutures = futureValues.map(mapping)
				return create(t2, mappedFutures, comparer)
			} catch (ex: Exception) {
				throw RuntimeException(ex)
			}
		}

		fun <T> create(t: T?, futureValues: Observable<T>, comparer: BiPredicate<in T, in T>): Property<T> = Property(t, futureValues, comparer, null)

		fun <T> create(t: T?, futureValues: Observable<T>, comparer: BiPredicate<in T, in T>, observeOnScheduler: Scheduler): Property<T> =
			Property(t, futureValues, comparer, observeOnScheduler)

		fun <T> create(initialValue: T?, source: s_2<T>): Property<T> {
			return create(initialValue, source.d(), BiPredicate<T, T> { first, second -> first == second })
		}
	}

	init {
		checkNotNull(futureValues, "futureValues")
		checkNotNull(comparer, "comparer")
		val effectiveObserveOnScheduler = observeOnScheduler ?: a_2.c
		// Without an initial value the subject starts empty and receives the first future value
		// through a separate one-shot subscription.
		if (t != null) {
			mSubject = BehaviorSubject.createDefault(t)
		} else {
			mSubject = BehaviorSubject.create()
			val firstFutureValue = futureValues.take(1)
			val onFirstValue: (T) -> Unit = { mSubject.onNext(it) }
			firstFutureValue.subscribe(onFirstValue)
		}

		// Replaying the initial value ahead of the futures lets distinctUntilChanged drop futures
		// equal to it: initial 5 then futures 5, 5, 6 gives updates 5, 6.
		val currentValue = (if (t != null) mSubject.take(1) else Observable.empty()) as Observable<T>

		val updates = currentValue
			.concatWith(futureValues)
			.distinctUntilChanged(comparer)
			.observeOn(effectiveObserveOnScheduler)
		val onUpdate: (T) -> Unit = { mSubject.onNext(it) }
		val onError: (Throwable) -> Unit = { mError = it }
		mSubscr = updates
			.subscribe(
				onUpdate,
				onError
			)

		// skip(1) ignores the subject's first emission, so binding change events fire only for
		// later values.
		val changes = mSubject.skip(1)
		val onChange: (T) -> Unit = { raiseChangeEvent() }
		changes.subscribe(onChange)
	}

	fun asObservable(): Observable<T> = mSubject

	private fun raiseChangeEvent() = notifyChange()

	val value: T
		get() {
			val error = mError
			if (error != null) {
				// An error that is not a RuntimeException is wrapped in one before being thrown.
				throw (error as? RuntimeException) ?: RuntimeException(mError)
			}
			return mSubject.value as T
		}
}
