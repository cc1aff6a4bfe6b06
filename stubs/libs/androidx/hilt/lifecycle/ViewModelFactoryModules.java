// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelFactoryModules (1.0.0-alpha era, not served here): the activity and fragment modules that contribute the Hilt view-model factory.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultActivityViewModelFactory;
import dagger.hilt.android.internal.lifecycle.DefaultFragmentViewModelFactory;
import dagger.multibindings.IntoSet;

/**
 * Puts one {@link HiltViewModelFactory} into the default-factory sets that Hilt's
 * {@code DefaultViewModelFactories.ActivityModule}/{@code FragmentModule} declare. The kept
 * component (DaggerAIApplication_HiltComponents_ApplicationC) calls the generated-form
 * {@code ViewModelFactoryModules_*Module_ProvideFactoryFactory.provideFactory(...)} helpers,
 * which call the methods below.
 */
public final class ViewModelFactoryModules {

    private ViewModelFactoryModules() {
    }

    @Module
    @InstallIn(ActivityComponent.class)
    public abstract static class ActivityModule {

        private ActivityModule() {
        }

        @Provides
        @IntoSet
        @DefaultActivityViewModelFactory
        static ViewModelProvider.Factory provideFactory(
                Activity activity,
                Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            return HiltViewModelFactory.forActivity(activity, application, viewModelFactories);
        }
    }

    @Module
    @InstallIn(FragmentComponent.class)
    public abstract static class FragmentModule {

        private FragmentModule() {
        }

        @Provides
        @IntoSet
        @DefaultFragmentViewModelFactory
        static ViewModelProvider.Factory provideFactory(
                Fragment fragment,
                Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            return HiltViewModelFactory.forFragment(fragment, application, viewModelFactories);
        }
    }
}
