/*
 * Base activity that builds its Dagger activity component lazily and injects AIActivity's fields
 * in onCreate. componentManager() creates a single ActivityComponentManager under a lock.
 * generatedComponent() and inject() both read the component through that manager, and the default
 * view-model factory comes from Hilt with a fallback.
 */
package com.valtetor.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AIActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  Hilt_AIActivity() {
        super();
  }

  Hilt_AIActivity(int contentLayoutId) {
        super(contentLayoutId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so injected fields are already set when superclass setup, such as
    // fragment restoration, uses them.
    inject();
    super.onCreate(savedInstanceState);
  }


  @Override
  public final Object generatedComponent() {
    return ((Hilt_AIActivity)UnsafeCasts.<Object>unsafeCast(this)).componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field plus a second null check inside the lock make
    // concurrent first callers create exactly one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    ((AIActivity_GeneratedInjector) this.generatedComponent()).injectAIActivity(UnsafeCasts.<AIActivity>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to AppCompatActivity's own factory when Hilt returns null.
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
