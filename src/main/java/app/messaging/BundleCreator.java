package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Creates BundleHolder instances from parcels.
 */
public class BundleCreator implements Parcelable.Creator {
    /**
     * Writes the bundle as field 2, wrapped in the object header started by beginObjectHeader and
     * closed by finishObjectHeader.
     */
    public static void writeToParcel(BundleHolder value, Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, value.bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @Override
    public BundleHolder createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        // Reads field headers until the end position returned by validateObjectHeader.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The field id is in the header's low 16 bits; only field 2 is kept, and any other id
            // is skipped.
            if ((65535 & readInt) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new BundleHolder(bundle);
    }

    @Override
    public BundleHolder[] newArray(int i) {
        return new BundleHolder[i];
    }
}
