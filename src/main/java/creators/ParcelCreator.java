package creators;

import android.os.Parcel;
import android.os.Parcelable;

import co.renletia.c2live.ModelClasses.CashOutTransaction;
import co.renletia.c2live.ModelClasses.GemsCashoutLevels;

// Parcelable.Creator shared by the cash-out models; kind picks the model (the kinds the models pass).
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        if (kind == 22) {
            return new CashOutTransaction(in.readString(), in.readLong(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readByte() != 0);
        }
        return new GemsCashoutLevels(in.readLong(), in.readLong(), in.readInt() != 0, in.readInt() != 0);
    }

    @Override
    public final Object[] newArray(int size) {
        if (kind == 22) {
            return new CashOutTransaction[size];
        }
        return new GemsCashoutLevels[size];
    }
}
