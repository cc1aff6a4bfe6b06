package com.valtetor.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide events (errors, authentication) from the network layer to the resumed screen. Only
 * subscribers present when an event is posted receive it.
 */
object EventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    val publisher: Observable<Any> = subject

    fun post(event: Any) = subject.onNext(event)
}
