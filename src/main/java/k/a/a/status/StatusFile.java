package k.a.a.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status file: its path, and whether a file of the same name is already in the download
 * folder. Parcelable, so a list of them travels to the viewer screen in the intent.
 */
public class StatusFile implements Parcelable {
    public String path;
    public boolean saved;

    public StatusFile(String path, boolean saved) {
        this.path = path;
        this.saved = saved;
    }

    protected StatusFile(Parcel in) {
        path = in.readString();
        saved = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (saved ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusFile> CREATOR = new Creator<StatusFile>() {
        @Override
        public StatusFile createFromParcel(Parcel in) {
            return new StatusFile(in);
        }

        @Override
        public StatusFile[] newArray(int size) {
            return new StatusFile[size];
        }
    };
}
