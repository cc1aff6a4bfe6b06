/*
 * Declares an empty public class with no fields, methods or declared constructors.
 */
package com.valtetor.data.model.request;

public class AddToCartRequest_$$ExternalSynthetic0 {}
