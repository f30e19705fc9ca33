// Stand-in for the app's fork of Hilt (dagger.hilt.android.dwarf), which no registry serves: a host
// that hands out its own component; its Hilt_ base casts it to the host's injector.
package dagger.hilt.android.dwarf;

public interface DwarfComponentProvider {
    Object provideComponent();
}
