/*
 * Maps a T to a version string; LibraryComponent passes a Context.
 */
package app.version;

public interface VersionExtractor<T> {
    String extract(T t);
}
