package k.a.a.status;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vid.vido.android.R;
import vid.vido.android.whatsapp.WhatsStatusShowImageActivity;

/**
 * Grid of status files (the photo, video and downloaded tabs). Each cell shows the file's picture,
 * a play mark on videos and a saved mark on files already in the download folder. A tap opens the
 * viewer at that file with the whole list; the viewer offers saving only for files not saved yet.
 */
public class ImageStatusAdapter extends RecyclerView.Adapter<ImageStatusAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<StatusFile> files;

    public ImageStatusAdapter(Context context, ArrayList<StatusFile> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StatusFile statusFile = files.get(position);
        String path = statusFile.path;
        boolean isVideo = path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp");
        holder.playMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.savedMark.setVisibility(statusFile.saved ? View.VISIBLE : View.GONE);
        Glide.with(context).load(path).override(400, 400).centerCrop().into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WhatsStatusShowImageActivity.class);
                intent.putExtra("wposition", position);
                intent.putExtra("wtype", !statusFile.saved);
                intent.putParcelableArrayListExtra("array", files);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView playMark;
        public final ImageView savedMark;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgStatus);
            playMark = itemView.findViewById(R.id.imgStatusPlay);
            savedMark = itemView.findViewById(R.id.imgStatusSaved);
        }
    }
}
