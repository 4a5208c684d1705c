/*
 * Shared singleton factory. It builds a UserAgentInfo from the container's set of Library
 * components plus the process-wide VersionRegistry.
 */
package app.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionRegistrar implements ComponentFactory {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override public Object create(ComponentContainer container) {
        return new UserAgentInfo(container.setOf(Library.class), VersionRegistry.getInstance());
    }
}
