/*
 * Declares an empty public class that holds no declared members.
 */
package com.valtetor.data.model.request;

public class AddFavouriteRequest_$$ExternalSynthetic0 {}
