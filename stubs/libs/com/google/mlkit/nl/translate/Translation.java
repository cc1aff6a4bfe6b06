// Stand-in for ML Kit's Translation: hands out translator clients (which have no model here).
package com.google.mlkit.nl.translate;

public final class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
