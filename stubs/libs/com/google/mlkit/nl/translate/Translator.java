// Stand-in for ML Kit's Translator: there is no translation model here, so downloads and translations complete with failure and the app's fallback runs.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.mlkit.common.model.DownloadConditions;

public class Translator {

    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    /** Always a failed task: no model can be downloaded here. */
    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        return Tasks.forException(new IllegalStateException(
                "No translation model " + describe() + " is available (stand-in)"));
    }

    /** Always a failed task: there is no model to translate with. */
    public Task<String> translate(String text) {
        return Tasks.forException(new IllegalStateException(
                "Cannot translate " + describe() + ": no model is available (stand-in)"));
    }

    private String describe() {
        return (options == null ? "?" : options.sourceLanguage) + "->"
                + (options == null ? "?" : options.targetLanguage);
    }
}
