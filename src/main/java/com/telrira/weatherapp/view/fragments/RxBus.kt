package com.telrira.weatherapp.view.fragments

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An event bus on RxJava: events published here reach every subscriber listening for their type.
 * DetailFragment.swipe listens for RxRefresh to reload its page.
 */
object RxBus {

    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
