package app.version;

import c.d.b.b.k;

public final class LibraryVersionRegistrar implements k {
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    /**
     * Combines every Library in the container with the shared registry.
     */
    @Override public Object a(c.d.b.b.f container) {
        return new UserAgentInfo(container.d(Library.class), VersionRegistry.getInstance());
    }
}
