/*
 * Base of AIApplication that owns its application-wide dependency component and injects the
 * application from it. The component manager is made with the object and holds a supplier that
 * builds the component. generatedComponent hands that component to any caller, and onCreate
 * injects AIApplication from it.
 */
package com.valtetor.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AIApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * Final and made at construction, before onCreate runs, so generatedComponent works as soon as
   * the object exists.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The application component is built on first use, with this application as its context.
      return DaggerAIApplication_HiltComponents_ApplicationC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AIApplication.this))
          .build();
    }
  });

  /**
   * Subclasses get this same manager, so they see the one component that generatedComponent
   * returns.
   */
  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the application's fields are filled first.
    ((AIApplication_GeneratedInjector) generatedComponent()).injectAIApplication(UnsafeCasts.<AIApplication>unsafeCast(this));
    super.onCreate();
  }
}
