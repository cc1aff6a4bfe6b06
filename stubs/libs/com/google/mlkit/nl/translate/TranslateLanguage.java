// Stand-in for ML Kit's TranslateLanguage: the language codes the app uses.
package com.google.mlkit.nl.translate;

public final class TranslateLanguage {

    public static final String ENGLISH = "en";
    public static final String TURKISH = "tr";

    private TranslateLanguage() {
    }
}
