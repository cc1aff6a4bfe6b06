/*
 * Injects AddNewRecipientActivity through the component Hilt_AIActivity provides, treated as
 * AddNewRecipientActivity_GeneratedInjector; onCreate calls inject before the parent's onCreate,
 * and the injected flag allows a single injection per instance.
 */
package com.valtetor.ui.main.profile.recipients;

import android.os.Bundle;

import com.valtetor.base.AIActivity;
import com.valtetor.base.Hilt_AIActivity;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AddNewRecipientActivity extends AIActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    // Skips the call if injection already ran, so the fields are set only once.
    if (injected == false) {
      injected = true;
      ((AddNewRecipientActivity_GeneratedInjector) ((Hilt_AIActivity) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAddNewRecipientActivity(UnsafeCasts.<AddNewRecipientActivity>unsafeCast(this));
    }
  }
}
