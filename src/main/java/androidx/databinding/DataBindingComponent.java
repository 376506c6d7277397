package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for each app. This app's
 * layouts use no binding adapters that need an instance, so it has no getters; bindings and
 * mappers only pass it along.
 */
public interface DataBindingComponent {
}
