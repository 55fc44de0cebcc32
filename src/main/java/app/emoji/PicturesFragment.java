/*
 * Shows BroadcastService's picture items in a four-column vertical grid. onCreateView inflates the
 * layout, and onViewCreated stores the grid in a static field before setupGrid configures it and
 * attaches a VideoAdapter.
 */
package app.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

import app.ui.VideoAdapter;

public class PicturesFragment extends Fragment {
	/**
	 * Static and reassigned on each view creation; setupGrid reads it, so it must run after this
	 * field is set.
	 */
	public static RecyclerView picturesGrid;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picturesGrid = view.findViewById(R.id.pictures_grid);
        	setupGrid( getActivity() );
    }
    public void setupGrid(Context ctx) {
        picturesGrid.setLayoutManager(new GridLayoutManager(ctx, 4, RecyclerView.VERTICAL, false));
        picturesGrid.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse without rebinding.
        picturesGrid.setItemViewCacheSize(20);
        picturesGrid.setDrawingCacheEnabled(true);
        picturesGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The adapter receives the item and extra lists that BroadcastService holds at this
        // moment.
        picturesGrid.setAdapter(new VideoAdapter(ctx, BroadcastService.pictureItems, BroadcastService.pictureExtras));
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.emo_grp6, container, false);
		}
}
