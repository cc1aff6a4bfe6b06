// Stand-in for ML Kit's TranslateRemoteModel: a translation model by language code (none exist on this device).
package com.google.mlkit.nl.translate;

public class TranslateRemoteModel {

    private final String language;

    TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
