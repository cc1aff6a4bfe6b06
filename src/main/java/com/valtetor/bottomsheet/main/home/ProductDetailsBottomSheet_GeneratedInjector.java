/*
 * Declares the single member-injection entry point for a ProductDetailsBottomSheet instance.
 */
package com.valtetor.bottomsheet.main.home;

public interface ProductDetailsBottomSheet_GeneratedInjector {
    void injectProductDetailsBottomSheet(ProductDetailsBottomSheet productDetailsBottomSheet);
}
