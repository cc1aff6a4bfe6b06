// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelAssistedFactory (1.0.0-alpha era, not served here): the per-view-model factory the kept *_AssistedFactory classes implement.
package androidx.hilt.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Builds one view model of type {@code T}. {@link HiltViewModelFactory} looks these up by the
 * view model's class name and passes the {@link SavedStateHandle} it made for the new instance.
 */
public interface ViewModelAssistedFactory<T extends ViewModel> {

    T create(SavedStateHandle handle);
}
