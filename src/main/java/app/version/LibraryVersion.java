/*
 * Immutable pair of a library name and a version string. equals, hashCode and toString all use
 * both fields, so equal pairs collapse to one entry in a HashSet.
 */
package app.version;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    @Override public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Library)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) obj;
        if (!this.libraryName.equals(other.libraryName) || !this.version.equals(other.version)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Mixes both string hashes with multiplier 1000003: name hash XOR 1000003, times 1000003,
        // then XOR version hash, wrapping on int overflow.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }

    /**
     * Rejects a null name or version, so equals and hashCode can dereference both fields
     * unchecked.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }
}
