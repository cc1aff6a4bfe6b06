/*
 * Immutable value holding one text string, used as an error event.
 */
package com.valtetor.utils.event

data class ErrorEvent(val text:String)
