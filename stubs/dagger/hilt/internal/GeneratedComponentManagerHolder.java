// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: a host whose component
// comes from a component manager it keeps.
package dagger.hilt.internal;

public interface GeneratedComponentManagerHolder extends GeneratedComponentManager<Object> {
    GeneratedComponentManager<?> componentManager();
}
