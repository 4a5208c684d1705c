/*
 * Abstract base whose factory returns a name-and-version LibraryVersion.
 */
package app.version;

public abstract class Library {
    public static Library create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }
}
