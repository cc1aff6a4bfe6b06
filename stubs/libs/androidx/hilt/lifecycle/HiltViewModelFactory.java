// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's view-model factory (1.0.0-alpha era, not served here): creates Hilt view models from the map of assisted factories the Dagger component builds.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The default {@link ViewModelProvider.Factory} of every Hilt activity and fragment.
 *
 * <p>A requested class whose name (as {@link Class#getName()}) is a key of the map is built by
 * that key's {@link ViewModelAssistedFactory}, which receives the {@link SavedStateHandle} made
 * for the new view model.
 *
 * <p>Any other class is built the way the owner's own default factory
 * ({@code SavedStateViewModelFactory} over the activity's intent extras or the fragment's
 * arguments) would build it: an {@code (Application, SavedStateHandle)} or
 * {@code (SavedStateHandle)} constructor gets the same handle, otherwise an
 * {@code AndroidViewModel(Application)} or no-argument constructor is used. The owner's
 * default factory is not called itself: the owner's {@code getDefaultViewModelProviderFactory()}
 * returns this factory (through Hilt's DefaultViewModelFactories), and a second saved-state
 * factory would register the same saved-state key twice.
 */
public final class HiltViewModelFactory extends AbstractSavedStateViewModelFactory {

    private final Application application;
    private final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories;

    public HiltViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle defaultArgs,
            Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        super(owner, defaultArgs);
        this.application = application;
        this.viewModelFactories = viewModelFactories == null
                ? Collections.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>emptyMap()
                : viewModelFactories;
    }

    /** The factory for an activity; default arguments are the launching intent's extras. */
    static HiltViewModelFactory forActivity(
            Activity activity,
            Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalStateException("Hilt view models need a ComponentActivity, got "
                    + activity.getClass().getName());
        }
        Intent intent = activity.getIntent();
        Bundle defaultArgs = intent != null ? intent.getExtras() : null;
        return new HiltViewModelFactory((ComponentActivity) activity, defaultArgs,
                application, viewModelFactories);
    }

    /** The factory for a fragment; default arguments are the fragment's arguments. */
    static HiltViewModelFactory forFragment(
            Fragment fragment,
            Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        return new HiltViewModelFactory(fragment, fragment.getArguments(), application,
                viewModelFactories);
    }

    @Override
    protected <T extends ViewModel> T create(
            String key, Class<T> modelClass, SavedStateHandle handle) {
        Provider<ViewModelAssistedFactory<? extends ViewModel>> provider =
                viewModelFactories.get(modelClass.getName());
        if (provider == null && modelClass.getCanonicalName() != null) {
            provider = viewModelFactories.get(modelClass.getCanonicalName());
        }
        if (provider != null) {
            ViewModelAssistedFactory<? extends ViewModel> factory = provider.get();
            if (factory == null) {
                throw new IllegalStateException("No assisted factory for " + modelClass.getName());
            }
            ViewModel viewModel = factory.create(handle);
            if (!modelClass.isInstance(viewModel)) {
                throw new IllegalStateException("The factory registered for " + modelClass.getName()
                        + " returned " + (viewModel == null ? "null" : viewModel.getClass().getName()));
            }
            return modelClass.cast(viewModel);
        }
        return createWithoutAssistedFactory(modelClass, handle);
    }

    private <T extends ViewModel> T createWithoutAssistedFactory(
            Class<T> modelClass, SavedStateHandle handle) {
        boolean isAndroidViewModel = AndroidViewModel.class.isAssignableFrom(modelClass);
        Constructor<T> constructor = isAndroidViewModel
                ? findConstructor(modelClass, Application.class, SavedStateHandle.class)
                : findConstructor(modelClass, SavedStateHandle.class);
        if (constructor == null) {
            // No constructor takes a SavedStateHandle: (Application) or no-argument constructor.
            return ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(modelClass);
        }
        try {
            return isAndroidViewModel
                    ? constructor.newInstance(application, handle)
                    : constructor.newInstance(handle);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to access " + modelClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("A " + modelClass + " cannot be instantiated.", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("An exception happened in constructor of " + modelClass,
                    e.getCause());
        }
    }

    private static <T> Constructor<T> findConstructor(Class<T> modelClass, Class<?>... parameterTypes) {
        try {
            return modelClass.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
