/*
 * Immutable value holding one text string, used as an authentication event.
 */
package com.valtetor.utils.event

data class AuthenticationEvent(val text:String)
