package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import c.d.a.b.e.b.l;

/**
 * Creates BundleHolder instances from parcels.
 */
public class BundleCreator implements Parcelable.Creator {
    /**
     * Writes the bundle as field 2, wrapped in the object header started by l.a and closed by l.l.
     */
    public static void writeToParcel(BundleHolder value, Parcel parcel, int i) {
        int beginObjectHeader = l.a(parcel);
        l.a(parcel, 2, value.bundle, false);
        l.l(parcel, beginObjectHeader);
    }

    @Override
    public BundleHolder createFromParcel(Parcel parcel) {
        int validateObjectHeader = l.b(parcel);
        Bundle bundle = null;
        // Reads field headers until the end position returned by l.b.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The field id is in the header's low 16 bits; only field 2 is kept, and any other id
            // goes to l.j.
            if ((65535 & readInt) != 2) {
                l.j(parcel, readInt);
            } else {
                bundle = l.a(parcel, readInt);
            }
        }
        l.d(parcel, validateObjectHeader);
        return new BundleHolder(bundle);
    }

    @Override
    public BundleHolder[] newArray(int i) {
        return new BundleHolder[i];
    }
}
