/*
 * Process-wide holder of extra Library entries. It is created lazily by getInstance and read
 * through an unmodifiable view.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VersionRegistry {
    public static volatile VersionRegistry instance;
    public final Set<Library> libraries = new HashSet<>();

    /**
     * Double-checked locking. The volatile field lets later calls skip the lock, and the second
     * read inside the lock stops two threads that both saw null from creating two registries.
     */
    public static VersionRegistry getInstance() {
        VersionRegistry versionRegistry = instance;
        if (versionRegistry == null) {
            synchronized (VersionRegistry.class) {
                versionRegistry = instance;
                if (versionRegistry == null) {
                    versionRegistry = new VersionRegistry();
                    instance = versionRegistry;
                }
            }
        }
        return versionRegistry;
    }

    public Set<Library> getLibraries() {
        synchronized (this.libraries) {
            // The result is a read-only view backed by the live set, not a copy.
            return Collections.unmodifiableSet(this.libraries);
        }
    }
}
