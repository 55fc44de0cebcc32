/*
 * Shows image thumbnails with their titles and URLs in a RecyclerView, loading each picture with
 * Picasso. Tapping an item first notifies the optional click listener. When
 * BroadcastService.screenMode is "2", a popup menu placed under the item then offers delete, edit
 * and apply actions on the UpdateProfile screen; in any other mode the image opens in the Priview
 * activity. Delete sends a text command from a background thread, edit prepares an upload request
 * and the image picker, and apply writes the chosen URL into the profile form.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.Priview;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UpdateProfile;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {
    public interface GalleryClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Keeps the item's title and URL in its own TextViews, so the menu actions read them from the
     * views rather than from the adapter lists.
     */
    public class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView url;
        public ImageView thumbnail;

        public GalleryHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.imgid);
            url = (TextView) itemView.findViewById(R.id.TextUrl);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is
                // being removed or rebound, and the listener receives that value as it is.
                listener.onItemClick(v, getAdapterPosition());
            }
            if(BroadcastService.screenMode.equals("2")) {
                final PopupWindow popup;
                popup = new PopupWindow(profile);
                LayoutInflater inflater = profile.getLayoutInflater();
                View layout = inflater.inflate(R.layout.menu_gelary, null);
                popup.setContentView(layout); popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true); popup.setFocusable(true); Button btnDelete = (Button) layout.findViewById(R.id.pm_gl1);
                Button btnEdit = (Button) layout.findViewById(R.id.pm_gl2); Button btnApply = (Button) layout.findViewById(R.id.pm_gl3);

                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String pass = BroadcastService.userPassword;
                        // The profile token, the tapped item's title and the stored password go
                        // between fixed markers, and the popup closes without waiting for the
                        // send.
                        sendCommand("*GetProfileDelete*<Mv(@)Mv>*Sfile00" + UpdateProfile.profileToken + "*Sfile01" + title.getText() + "*Sfile02" + pass + "*Sfile03");
                        popup.dismiss();
                    }
                });
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        UpdateProfile.PickerMode = "Update";
                        profile.requestParams.put("pass", BroadcastService.userPassword);
                        // The upload URL is the app's base URL string with the profile token as id
                        // and the tapped title as toid.
                        UpdateProfile.RequestUrl = profile.getString(R.string.app_URLS) + "uploads/up3.php?id=" + UpdateProfile.profileToken + "&toid=" + title.getText();
                        // Below API 23 only the fields above are set, and the picker opens only
                        // when the permission check passes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (profile.imagePicker.checkPermissions(profile)) {
                                profile.imagePicker.showImageSourceDialog(profile, profile, "PROF");
                            }
                        }
                        popup.dismiss();
                    }
                });
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String selectedUrl = url.getText().toString();
                        UpdateProfile.Edt08.setText(selectedUrl);
                        UpdateProfile.imageUrl = selectedUrl;
                        // An empty URL skips the image load, but the toast is still shown.
                        if (!UpdateProfile.imageUrl.equals("")) {
                            com.squareup.picasso.Picasso.with(context).load(UpdateProfile.imageUrl).into(UpdateProfile.ShowSelectedImage);
                        }
                        Toast.makeText(profile, context.getString(R.string.err_62), Toast.LENGTH_SHORT).show();
                        popup.dismiss();
                    }
                });

                // The item's bounds in screen pixels are used to place the menu.
                Rect anchorRect = getScreenRect(v);

                final Drawable d = new ColorDrawable(Color.TRANSPARENT);
                popup.setBackgroundDrawable(d);
                // Touches outside the popup dismiss it and are consumed; other touches go on to
                // the popup's own views.
                popup.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popup.dismiss();

                            return true;
                        }

                        return false;
                    }
                });
                popup.setOutsideTouchable(true);

                // Show the menu just below the tapped item: x is an offset from the window's centre.
                popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorRect.centerX() - v.getRootView().getWidth() / 2, anchorRect.bottom);

            }
            else {
                // Outside mode "2", every tap opens the preview.
                openPreview(url);
            }
    }
    }

    public void openPreview(TextView urlView)
    {
        // The URL is passed through the static BroadcastService.previewImageUrl rather than as an
        // Intent extra.
        BroadcastService.previewImageUrl = urlView.getText().toString();
        Intent imgIntent = new Intent(context, Priview.class);
        context.startActivity(imgIntent);
    }




    /**
     * Returns the view's bounds in screen pixels, or null for a null view or when reading the
     * location throws NullPointerException; a 200 by 150 view with its top-left at (100, 400)
     * gives left 100, top 400, right 300, bottom 550.
     */
    public static Rect getScreenRect(View v){
        if(v==null)
            return null;
        int offset[] = new int[2];

        try{
            v.getLocationOnScreen(offset);
        }catch(NullPointerException e){
            return null;
        }

        Rect r = new Rect();

        r.left = offset[0];
        r.top = offset[1];
        r.right = r.left+v.getWidth();
        r.bottom = r.top+v.getHeight();

        return r;
    }

    public LayoutInflater inflater;
    public GalleryClickListener listener;
    public List<String> titles;
    public List<String> urls;
    public Context context; public UpdateProfile profile;
    public GalleryAdapter(Context context, List<String> urls, List<String> titles) {
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.urls = urls;
        this.context = context;

        // The cast requires the context to be an UpdateProfile whenever the mode is "2", and in
        // other modes profile stays null, so the popup path relies on the mode being "2" when the
        // adapter was built.
        if(BroadcastService.screenMode.equals("2")) {
            profile = (UpdateProfile) context;
        }
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int position) {
        // The holder's previous URL is compared before the text is replaced below, so a recycled
        // holder already showing this picture is not reloaded; setting the text first would leave
        // recycled holders showing their old picture.
        if (holder.thumbnail.getDrawable() == null || !holder.url.getText().toString().equals(urls.get(position))) {
            com.squareup.picasso.Picasso.with(context).load(urls.get(position)).into(holder.thumbnail);
        }
        holder.title.setText(titles.get(position));
        holder.url.setText(urls.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from titles, so urls must hold at least as many entries.
        return titles.size();
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview, parent, false);
        GalleryHolder holder = new GalleryHolder(view);
        return holder;
    }

    // Sends the command to the server on a background thread.
    public static void sendCommand(String command)
    {
        try {
            // Each call overwrites the stored command before its thread starts.
            pendingCommand = command;
            Thread runner = new Thread(new Runnable() {
                public void run() {
                    // Exceptions thrown inside send are not caught by the surrounding try, which
                    // covers only creating and starting the thread.
                    BroadcastService.send(command);
                }
            });
            runner.start();
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    public static String pendingCommand;
}
