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
    public static void writeToParcel(BundleHolder value, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, value.bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public BundleHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        // Reads field headers up to the end position that validateObjectHeader returns.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is in the header's low 16 bits; only field 2 is kept, and any other id
            // is skipped.
            if ((65535 & header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BundleHolder(bundle);
    }

    @Override
    public BundleHolder[] newArray(int size) {
        return new BundleHolder[size];
    }
}
