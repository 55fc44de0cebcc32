/*
 * Builds the home tab: it inflates a layout with three list views and three buttons, publishes
 * those views through static fields and onto UMain, and, unless the app is blocked, empties the
 * shared location, room and service lists on BroadcastService before asking UMain to rebuild the
 * main screen. The button handlers then switch between the location list and the room list. The
 * room list shows BroadcastService's shownRoom lists, which are rebuilt from the full room lists
 * on each click by a favorites filter or a user-count filter. Favorites come from a JSON string
 * list kept in shared preferences.
 */
package app.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.ui.RoomListAdapter;

import com.google.gson.reflect.TypeToken;

public class HomeFragment extends Fragment {
    /**
     * Static so the click handlers and other classes can reach the current views; each call to
     * onViewCreated overwrites them with the views of the newest layout.
     */
    public static ListView locationList;
    public static ListView roomList;
    public static ListView serviceList;

    public static TextView favoritesButton;
    public static TextView busyRoomsView;
    public static TextView allRoomsView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        favoritesButton = (TextView) view.findViewById(R.id.BtnLive);
        busyRoomsView = (TextView) view.findViewById(R.id.RoomsBusy);
        allRoomsView = (TextView) view.findViewById(R.id.RoomsAll);

        locationList = (ListView) view.findViewById(R.id.lvLoc);
        roomList = (ListView) view.findViewById(R.id.lvRom);
        serviceList = (ListView) view.findViewById(R.id.lvSer);

        // The first state shows only the location list; the room and service lists stay hidden
        // until a button selects one of them.
        locationList.setVisibility(View.VISIBLE);
        locationList.startAnimation(UMain.fadeInAnimation);

        roomList.setVisibility(View.GONE);
        serviceList.setVisibility(View.GONE);

        // UMain keeps its own references to these three lists, so they are reassigned here to the
        // views of this layout rather than any earlier one.
        UMain.locationListView = locationList;
        UMain.roomListView = roomList;
        UMain.serviceListView = serviceList;

        // While UMain.appBlocked is set, the shared lists, the main screen and the notifications
        // are left untouched; only the button listeners below are installed.
        if (!UMain.appBlocked) {
            UMain.dataLoaded = false;
            // On Android 6.0 (API 23) and later the reset runs at once; on older releases the same
            // block runs 1000 ms later on a Handler bound to the calling thread's Looper, so both
            // branches must be changed together when a list is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Every location, room and service list is emptied together; the click handlers
                // below index the room lists in parallel by position, so clearing only some of
                // them would leave lists of unequal length.
                BroadcastService.locationIds.clear();
                BroadcastService.locationNames.clear();
                BroadcastService.locationImages.clear();
                BroadcastService.locationCounts.clear();
                BroadcastService.locationTypes.clear();
                BroadcastService.locationOwners.clear();
                BroadcastService.locationCountries.clear();
                BroadcastService.locationDescriptions.clear();
                BroadcastService.locationLevels.clear();
                BroadcastService.locationColors.clear();
                BroadcastService.locationStates.clear();
                BroadcastService.locationPasswords.clear();
                BroadcastService.locationCapacities.clear();
                BroadcastService.locationDates.clear();
                BroadcastService.roomIds.clear();
                BroadcastService.roomTitles.clear();
                BroadcastService.roomImages.clear();
                BroadcastService.roomUserCounts.clear();
                BroadcastService.roomNames.clear();
                BroadcastService.roomCapacities.clear();
                BroadcastService.roomCategories.clear();
                BroadcastService.roomCountries.clear();
                BroadcastService.roomOwners.clear();
                BroadcastService.roomLocks.clear();
                BroadcastService.serviceIds.clear();
                BroadcastService.serviceNames.clear();
                BroadcastService.serviceImages.clear();
                BroadcastService.servicePrices.clear();
                BroadcastService.serviceTypes.clear();
                BroadcastService.serviceOwners.clear();
                BroadcastService.serviceCountries.clear();
                BroadcastService.serviceDescriptions.clear();
                BroadcastService.serviceStates.clear();
                BroadcastService.serviceLevels.clear();
                BroadcastService.serviceDates.clear();
                // initMainScreen is called only when acceptLayout is hidden; while it is visible,
                // the lists are emptied but no rebuild is started here.
                if (UMain.acceptLayout.getVisibility() == View.GONE) {
                    UMain.instance.initMainScreen();
                }
            } else {
                // The Runnable reads UMain.acceptLayout when it fires, one second later, not when
                // it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastService.locationIds.clear();
                        BroadcastService.locationNames.clear();
                        BroadcastService.locationImages.clear();
                        BroadcastService.locationCounts.clear();
                        BroadcastService.locationTypes.clear();
                        BroadcastService.locationOwners.clear();
                        BroadcastService.locationCountries.clear();
                        BroadcastService.locationDescriptions.clear();
                        BroadcastService.locationLevels.clear();
                        BroadcastService.locationColors.clear();
                        BroadcastService.locationStates.clear();
                        BroadcastService.locationPasswords.clear();
                        BroadcastService.locationCapacities.clear();
                        BroadcastService.locationDates.clear();
                        BroadcastService.roomIds.clear();
                        BroadcastService.roomTitles.clear();
                        BroadcastService.roomImages.clear();
                        BroadcastService.roomUserCounts.clear();
                        BroadcastService.roomNames.clear();
                        BroadcastService.roomCapacities.clear();
                        BroadcastService.roomCategories.clear();
                        BroadcastService.roomCountries.clear();
                        BroadcastService.roomOwners.clear();
                        BroadcastService.roomLocks.clear();
                        BroadcastService.serviceIds.clear();
                        BroadcastService.serviceNames.clear();
                        BroadcastService.serviceImages.clear();
                        BroadcastService.servicePrices.clear();
                        BroadcastService.serviceTypes.clear();
                        BroadcastService.serviceOwners.clear();
                        BroadcastService.serviceCountries.clear();
                        BroadcastService.serviceDescriptions.clear();
                        BroadcastService.serviceStates.clear();
                        BroadcastService.serviceLevels.clear();
                        BroadcastService.serviceDates.clear();
                        if (UMain.acceptLayout.getVisibility() == View.GONE) {
                            UMain.instance.initMainScreen();
                        }
                    }
                }, 1000);
            }

            // Dismisses the notifications posted with ids 1, 2 and 3; cancelling an id that has
            // nothing showing has no effect.
            NotificationManager notificationManager = (android.app.NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1 /* ID of notification */);
            notificationManager.cancel(2 /* ID of notification */);
            notificationManager.cancel(3 /* ID of notification */);

        }

        // Favorites button: hides the location list and shows the room list, filtered to the rooms
        // saved as favorites.
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                locationList.setVisibility(View.GONE);

                roomList.startAnimation(UMain.fadeInAnimation);
                roomList.setVisibility(View.VISIBLE);
                // The shownRoom lists are the adapter's data; they are emptied here and refilled
                // by the loop, so all nine stay aligned by index.
                BroadcastService.shownRoomIds.clear();
                BroadcastService.shownRoomTitles.clear();
                BroadcastService.shownRoomImages.clear();
                BroadcastService.shownRoomUserCounts.clear();
                BroadcastService.shownRoomCapacities.clear();
                BroadcastService.shownRoomNames.clear();
                BroadcastService.shownRoomCountries.clear();
                BroadcastService.shownRoomOwners.clear();
                BroadcastService.shownRoomLocks.clear();

                // Favorites are reread from preferences on every click, so changes saved elsewhere
                // show up on the next click; a missing key gives null, which is replaced by an
                // empty list so the loop adds nothing.
                BroadcastService.favoriteRooms = loadFavorites("SaveFovarite");
                if (BroadcastService.favoriteRooms == null) {
                    BroadcastService.favoriteRooms = new ArrayList<>();
                }

                // Keep only the rooms saved as favorites
                for (int j = 0; j < BroadcastService.roomNames.size(); ++j) {
                    // roomNames drives the loop, so every other room list must hold at least as
                    // many entries or get(j) throws. Names match exactly, and a name saved twice
                    // in favorites adds that room twice. Example: roomNames ["a","b","c"] with
                    // favorites ["c","a"] shows a and then c, in room-list order.
                    String roomName = BroadcastService.roomNames.get(j);
                    for (int j2 = 0; j2 < BroadcastService.favoriteRooms.size(); ++j2) {
                        if (BroadcastService.favoriteRooms.get(j2).equals(roomName)) {
                            BroadcastService.shownRoomIds.add(BroadcastService.roomIds.get(j));
                            BroadcastService.shownRoomTitles.add(BroadcastService.roomTitles.get(j));
                            BroadcastService.shownRoomImages.add(BroadcastService.roomImages.get(j));
                            BroadcastService.shownRoomUserCounts.add(BroadcastService.roomUserCounts.get(j));
                            BroadcastService.shownRoomCapacities.add(BroadcastService.roomCapacities.get(j));
                            BroadcastService.shownRoomNames.add(BroadcastService.roomNames.get(j));
                            BroadcastService.shownRoomCountries.add(BroadcastService.roomCountries.get(j));
                            BroadcastService.shownRoomOwners.add(BroadcastService.roomOwners.get(j));
                            BroadcastService.shownRoomLocks.add(BroadcastService.roomLocks.get(j));
                        }
                    }
                }
                // A new adapter is built over the refilled lists on each click instead of
                // notifying the old one.
                RoomListAdapter roomAdapter = new RoomListAdapter(getActivity(), BroadcastService.shownRoomTitles, BroadcastService.shownRoomUserCounts, BroadcastService.shownRoomImages, BroadcastService.shownRoomIds, BroadcastService.shownRoomNames, BroadcastService.shownRoomCapacities, BroadcastService.shownRoomCountries, BroadcastService.shownRoomOwners, BroadcastService.shownRoomLocks);
                roomList.setAdapter(roomAdapter);

                roomList.startAnimation(UMain.fadeInAnimation);
                roomList.setVisibility(View.VISIBLE);
            }
        });

        // Busy button: shows only the rooms whose user-count text is not exactly "0".
        busyRoomsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                locationList.setVisibility(View.GONE);

                roomList.startAnimation(UMain.fadeInAnimation);
                roomList.setVisibility(View.VISIBLE);
                BroadcastService.shownRoomIds.clear();
                BroadcastService.shownRoomTitles.clear();
                BroadcastService.shownRoomImages.clear();
                BroadcastService.shownRoomUserCounts.clear();
                BroadcastService.shownRoomCapacities.clear();
                BroadcastService.shownRoomNames.clear();
                BroadcastService.shownRoomCountries.clear();
                BroadcastService.shownRoomOwners.clear();
                BroadcastService.shownRoomLocks.clear();

                BroadcastService.favoriteRooms = loadFavorites("SaveFovarite");
                if (BroadcastService.favoriteRooms == null) {
                    BroadcastService.favoriteRooms = new ArrayList<>();
                }

                // Keep only the rooms whose count is not "0"
                for (int j = 0; j < BroadcastService.roomNames.size(); ++j) {
                    // The test compares strings, so for counts ["0","3","0"] only the second room
                    // is copied into the shownRoom lists.
                    if (!BroadcastService.roomUserCounts.get(j).equals("0")) {
                        BroadcastService.shownRoomIds.add(BroadcastService.roomIds.get(j));
                        BroadcastService.shownRoomTitles.add(BroadcastService.roomTitles.get(j));
                        BroadcastService.shownRoomImages.add(BroadcastService.roomImages.get(j));
                        BroadcastService.shownRoomUserCounts.add(BroadcastService.roomUserCounts.get(j));
                        BroadcastService.shownRoomCapacities.add(BroadcastService.roomCapacities.get(j));
                        BroadcastService.shownRoomNames.add(BroadcastService.roomNames.get(j));
                        BroadcastService.shownRoomCountries.add(BroadcastService.roomCountries.get(j));
                        BroadcastService.shownRoomOwners.add(BroadcastService.roomOwners.get(j));
                        BroadcastService.shownRoomLocks.add(BroadcastService.roomLocks.get(j));
                    }
                }
                RoomListAdapter roomAdapter = new RoomListAdapter(getActivity(), BroadcastService.shownRoomTitles, BroadcastService.shownRoomUserCounts, BroadcastService.shownRoomImages, BroadcastService.shownRoomIds, BroadcastService.shownRoomNames, BroadcastService.shownRoomCapacities, BroadcastService.shownRoomCountries, BroadcastService.shownRoomOwners, BroadcastService.shownRoomLocks);
                roomList.setAdapter(roomAdapter);
            }
        });

        // All-rooms button: returns to the location list and hides the room list. It leaves the
        // shownRoom lists as they are, so the adapter keeps the last filter's data.
        allRoomsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                locationList.startAnimation(UMain.fadeInAnimation);
                locationList.setVisibility(View.VISIBLE);

                roomList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the string list stored as JSON under key id in the private preferences file named
     * from R.string.app_channel plus "_info". It returns null when the key is absent, because Gson
     * returns null for null input. The fragment must be attached, since the method uses
     * getActivity() and getString().
     */
    public List<String> loadFavorites(String id) {
        final SharedPreferences prefs =
                getActivity().getSharedPreferences(getString(R.string.app_channel) + "_info",
                        Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        final String json = prefs.getString(id, null);

        return gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }
}
