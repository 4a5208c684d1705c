/*
 * Wraps a Bundle so it can cross a Parcel. Both writing and reading go through BundleCreator,
 * whose static CREATOR instance Android uses to rebuild the holder.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a message bundle through a Parcel; BundleCreator writes and reads it.
 */
public class BundleHolder implements Parcelable {
    public static final BundleCreator CREATOR = new BundleCreator();

    public final Bundle bundle;

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BundleCreator.writeToParcel(this, parcel, flags);
    }
}
