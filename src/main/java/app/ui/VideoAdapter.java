/*
 * Shows video thumbnails in a RecyclerView, each row carrying a video URL and an image URL in its
 * own TextViews. Tapping a row notifies the optional listener. Unless
 * BroadcastService.restrictionFlag is "1" or a cooldown is running, the tap then posts a video
 * message to the current room through URoom. Each attempt sets the static videoCooldown flag for
 * five seconds, and a tap during that time shows an error dialog instead.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public interface VideoClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * The click handler reads the URLs back from the row's views, so it sends whatever was last
     * bound to this holder.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView videoUrl;
        public TextView imageUrl;
        public ImageView thumbnail;

        public VideoHolder(View itemView) {
            super(itemView);
            videoUrl = (TextView) itemView.findViewById(R.id.VideoUrl);
            imageUrl = (TextView) itemView.findViewById(R.id.ImageUrl);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
            // The restriction check comes first, so a restricted user never starts a cooldown.
            if(BroadcastService.restrictionFlag.equals("1")){
                String txt = context.getString(R.string.err_67);
                BroadcastService.roomScreen.showMessageDialog(txt, "NULL");
            }
            else if (!BroadcastService.videoCooldown) {
                // The message carries the sender's name, text colour, icon, rank and VIP level,
                // the video and image URLs, and the room id between fixed markers.
                String cmdVideo = "**Send(VDD)**<Mv(@)Mv>" +
                        "Se(00)" +
                        "nDfi(00)le" + BroadcastService.userName + "fi(01)le" + BroadcastService.textColor + "" +
                        "fi(02)leLine(01)" + videoUrl.getText() + "Line(02)" + imageUrl.getText() + "Line(03)" +
                        "fi(03)le" + BroadcastService.userIcon + "fi(04)le" + BroadcastService.userRank + "fi(05)le" + BroadcastService.vipLevel + "" +
                        "fi(06)leSe(01)" +
                        "nD" + BroadcastService.roomId + "Se(02)nD";
                // When the input is disabled nothing is sent, yet the cooldown below still starts.
                if(URoom.messageInput.isEnabled()) {
                    URoom.send(cmdVideo);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.videoCooldown = true;
                // A Handler built without a Looper binds to the current thread's Looper, so the
                // reset runs on the thread that handled the click, 5000 ms later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Allow sending another video after the cooldown.
                        BroadcastService.videoCooldown = false;
                    }
                }, 5000);
            }else {
                String txt = context.getString(R.string.err_109);
                BroadcastService.roomScreen.showMessageDialog(txt, "NULL");
            }
        }
    }

    public LayoutInflater inflater;
    public VideoClickListener listener;
    public List<String> videoUrls;
    public List<String> imageUrls;
    public Context context;

    public VideoAdapter(Context context, List<String> videoUrls, List<String> imageUrls) {
        inflater = LayoutInflater.from(context);
        this.videoUrls = videoUrls;
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rec_video, parent, false);
        VideoHolder holder = new VideoHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count comes from imageUrls, so videoUrls must be at least as long.
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Unlike the gallery adapter, the thumbnail is reloaded on every bind.
        com.squareup.picasso.Picasso.with(context).load(imageUrls.get(position)).into(holder.thumbnail);
        holder.videoUrl.setText(videoUrls.get(position));
        holder.imageUrl.setText(imageUrls.get(position));
    }

}
