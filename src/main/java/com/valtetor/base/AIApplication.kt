/*
 * Sets up process-wide services when the app process starts. It stores the application context,
 * initializes Paper storage and the messaging SDK, then creates an English-to-Turkish and a
 * Turkish-to-English ML Kit translator and starts their model downloads. The translators and
 * context sit in the companion object with private setters, so other code reads them through
 * AIApplication but only onCreate assigns them, and they stay null until onCreate has run.
 * lastSelectedCategory and shouldGoToCategories are freely writable shared state kept for the life
 * of the process.
 */
package com.valtetor.base

import android.content.Context
import android.util.Log
import com.valtetor.data.model.data.CategoryData
import com.dengage.sdk.DengageManager
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import dagger.hilt.android.HiltAndroidApp
import io.paperdb.Paper

@HiltAndroidApp
class AIApplication : Hilt_AIApplication() {

    /**
     * Companion values last as long as the process and are cleared only when it restarts, not when
     * an activity is recreated.
     */
    companion object {
        var englishTurkishTranslator: Translator? = null
            private set
        var turkishEnglishTranslator: Translator? = null
            private set
        var context: Context? = null
            private set
        var lastSelectedCategory: CategoryData? = null
        var shouldGoToCategories: Boolean? = false
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        Paper.init(this)
        DengageManager.getInstance(this)
            .setLogStatus(true)
            .setFirebaseIntegrationKey("YOUR_DENGAGE_INTEGRATION_KEY")
            .init()
            .setPermission(true)

        // Each TranslatorOptions fixes one direction, so two clients are needed to translate both
        // ways between English and Turkish.
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(TranslateLanguage.ENGLISH)
            .setTargetLanguage(TranslateLanguage.TURKISH)
            .build()
        englishTurkishTranslator = Translation.getClient(options)

        val options1 = TranslatorOptions.Builder()
            .setSourceLanguage(TranslateLanguage.TURKISH)
            .setTargetLanguage(TranslateLanguage.ENGLISH)
            .build()
        turkishEnglishTranslator = Translation.getClient(options1)

        // Must run after both translators are assigned above, because downloadTranslators
        // dereferences them with !! and would throw on null.
        downloadTranslators()
        val modelManager = RemoteModelManager.getInstance()
        // Asynchronously lists the translation models already on the device and logs each language
        // code. It may finish before or after the downloads started above. Failures are ignored.
        modelManager.getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { models ->
                for (model in models) {
                    val language = model.language
                    Log.e("models", language)
                }
            }.addOnFailureListener {
            }
    }

    private fun downloadTranslators() {
        // No requirements are set, so downloads may run on any network and without charging or
        // idle conditions.
        val conditions = DownloadConditions.Builder()
            .build()

        // downloadModelIfNeeded succeeds at once when the model is already present and fetches it
        // otherwise. Both downloads start together and report independently, and a failure is only
        // logged, with no retry here.
        englishTurkishTranslator!!.downloadModelIfNeeded(conditions)
            .addOnSuccessListener {
                Log.i("En to Tr", "Model downloaded successfully. Okay to start translating.")
            }
            .addOnFailureListener { ex ->
                Log.e("TranslateError", "error found 2 $ex - ${ex.message}")
            }

        turkishEnglishTranslator!!.downloadModelIfNeeded(conditions)
            .addOnSuccessListener {
                Log.i("Tr to En", "Model downloaded successfully. Okay to start translating.")
            }
            .addOnFailureListener { ex ->
                Log.e("TranslateError", "error found 2 $ex - ${ex.message}")
            }
    }
}
