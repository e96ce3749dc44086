/*
 * A text and label pair with an enabled flag that can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order, string then
 * string then byte, or the fields are read back into the wrong slots.
 */
package app.lyric.render;

import android.os.Parcel;
import android.os.Parcelable;

public class LabeledText implements Parcelable {
    public String text;
    public String label;
    public boolean enabled;

    public LabeledText(Parcel in) {
        text = in.readString();
        label = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes 1 or 0.
        enabled = in.readByte() != 0;
    }

    public static final Creator<LabeledText> CREATOR = new Creator<LabeledText>() {
        @Override
        public LabeledText createFromParcel(Parcel in) {
            return new LabeledText(in);
        }

        @Override
        public LabeledText[] newArray(int size) {
            return new LabeledText[size];
        }
    };

    /**
     * enabled keeps its default of false with this constructor.
     */
    public LabeledText(String text, String label) {
        this.text = text;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(label);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
