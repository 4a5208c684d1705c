/*
 * Component factory for one named Library entry. On create it gets the Context from the container
 * and hands it to the extractor. The returned version string is then paired with the stored name.
 */
package app.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryComponent implements ComponentFactory {
    public final VersionExtractor extractor;
    public final String name;

    public LibraryComponent(String name, VersionExtractor versionExtractor) {
        this.name = name;
        this.extractor = versionExtractor;
    }

    @Override
    public Object create(ComponentContainer container) {
        return Library.create(this.name, this.extractor.extract(container.get(Context.class)));
    }
}
