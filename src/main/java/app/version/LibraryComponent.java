package app.version;

import android.content.Context;

import c.d.b.b.k;

public final class LibraryComponent implements k {
    public final VersionExtractor extractor;
    public final String name;

    public LibraryComponent(String name, VersionExtractor versionExtractor) {
        this.name = name;
        this.extractor = versionExtractor;
    }

    @Override
    public Object a(c.d.b.b.f container) {
        // The version is extracted from the container's Context on each call. The name is fixed at
        // construction.
        return Library.create(this.name, this.extractor.extract((Context) container.a(Context.class)));
    }
}
