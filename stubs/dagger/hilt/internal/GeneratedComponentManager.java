// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: something that holds
// a component.
package dagger.hilt.internal;

public interface GeneratedComponentManager<T> {
    T generatedComponent();
}
