/*
 * Carries an interest label and its selected flag as a Parcelable. writeToParcel sends the label
 * as a string and then the flag as a byte, and the ModelCreator(24) CREATOR reads them back.
 */
package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ModelCreator;

public class Interest implements Parcelable {
    public static final Creator<Interest> CREATOR = new ModelCreator(24);
    public String label;
    public boolean selected;

    public Interest() {
    }

    public Interest(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // The flag goes out as a single byte, 1 or 0, not as an int, so the reading side must use
        // readByte to stay aligned.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
