/*
 * Builds a user-agent string of name/version pairs separated by spaces. The container's libraries
 * are joined once at construction. The registry's libraries are joined again on each getUserAgent
 * call, so entries added to it later still appear.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

public class UserAgentInfo implements HeartBeatInfo {
    public final VersionRegistry registry;
    public final String userAgent;

    /**
     * Each element must be a LibraryVersion. Example: (a,1) and (b,2) give "a/1 b/2", and an empty
     * set gives "". Order follows the set's iterator.
     */
    public static String joinVersions(Set<Library> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> it = set.iterator();
        while (it.hasNext()) {
            Library library = it.next();
            sb.append(((LibraryVersion) library).libraryName);
            sb.append('/');
            sb.append(((LibraryVersion) library).version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public UserAgentInfo(Set<Library> set, VersionRegistry versionRegistry) {
        this.userAgent = joinVersions(set);
        this.registry = versionRegistry;
    }

    public String getUserAgent() {
        // Without registry entries the stored string is returned as is, with no trailing space.
        if (this.registry.getLibraries().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + joinVersions(this.registry.getLibraries());
    }
}
