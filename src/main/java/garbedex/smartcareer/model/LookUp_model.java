/*
 * A value and display text pair that can travel through an Intent or Bundle as a Parcelable.
 */
package garbedex.smartcareer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LookUp_model implements Parcelable {

    private int Value;
    private String Text;

    public LookUp_model() {
    }

    public LookUp_model(int Value, String Text) {
        this.Value = Value;
        this.Text = Text;
    }

    protected LookUp_model(Parcel in) {
        Value = in.readInt();
        Text = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, which is why it is
     * public, static and named exactly CREATOR.
     */
    public static final Creator<LookUp_model> CREATOR = new Creator<LookUp_model>() {
        @Override
        public LookUp_model createFromParcel(Parcel in) {
            return new LookUp_model(in);
        }

        @Override
        public LookUp_model[] newArray(int size) {
            return new LookUp_model[size];
        }
    };

    public int getValue() {
        return Value;
    }

    public String getText() {
        return Text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes Value, then Text. The Parcel constructor must read them back in the same order, or
     * the fields come out wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Value);
        dest.writeString(Text);
    }
}
