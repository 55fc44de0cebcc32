/*
 * Shows a store grid whose rows are picked from the parallel catalog lists held in
 * BroadcastService. onCreateView inflates the layout, then onViewCreated binds the views into
 * static fields, loads filter "1" and wires five category buttons and a duration spinner, each of
 * which calls loadItems. loadItems clears the twelve static row lists, copies every catalog index
 * whose type equals the chosen filter code, and sets a fresh adapter on the grid. Filters "1" and
 * "5" get their own card adapters and hide the duration row; any other code uses ServicesAdapter,
 * shows the row and prices each item by the spinner's duration.
 */
package app.account;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.ui.ServicesAdapter;
import app.ui.OfferCardAdapter;
import app.ui.StoreCardAdapter;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UADS;

import java.util.ArrayList;
import java.util.List;

/**
 * All view references and row lists are static, so every instance of this fragment shares them and
 * they point at the views bound by whichever onViewCreated ran last.
 */
public class StoreFragment extends Fragment {

    /**
     * Bound in onViewCreated; loadItems and the click handlers use them, so none of them may run
     * before the view is created.
     */
    public static ImageButton adsButton;
    public static Button offersButton,rootsButton,namesButton,roomsButton,coinsButton;
    public static LinearLayout durationLayout;
    public static GridView shopGrid;
    public static Spinner durationSpinner;
    /**
     * Filter code of the category shown now, "1" to "5"; the spinner listener reuses it so a
     * duration change reloads the same category.
     */
    public static String selectedFilter = "1";
    /**
     * Twelve parallel lists: index k of each describes the same grid row, so they are cleared and
     * filled together and keep equal sizes. The adapters are handed these same list objects.
     */
    public static List<String> itemIds = new ArrayList<>();
    /**
     * Price shown for each row: the monthly price for filters "1" and "5", otherwise the price for
     * the duration picked in the spinner.
     */
    public static List<String> itemPrices = new ArrayList<>();
    public static List<String> itemThreeMonthPrices = new ArrayList<>();
    public static List<String> itemSixMonthPrices = new ArrayList<>();
    public static List<String> itemYearPrices = new ArrayList<>();
    public static List<String> itemColors = new ArrayList<>();
    public static List<String> itemStocks = new ArrayList<>();
    public static List<String> itemSellers = new ArrayList<>();
    public static List<String> itemDates= new ArrayList<>();
    public static List<String> itemStatuses = new ArrayList<>();
    public static List<String> itemCounts = new ArrayList<>();
    public static List<String> itemTags= new ArrayList<>();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Buttons map to filter codes in reverse order: offersButton is "5", rootsButton is "4",
        // namesButton is "3", roomsButton is "2", coinsButton is "1".
        offersButton = view.findViewById(R.id.img_shop1);
        rootsButton = view.findViewById(R.id.img_shop2);
        namesButton = view.findViewById(R.id.img_shop3);
        roomsButton = view.findViewById(R.id.img_shop4);
        coinsButton = view.findViewById(R.id.img_shop5);
        shopGrid = view.findViewById(R.id.LvShop);
        durationLayout = view.findViewById(R.id.tp_liner);
        durationSpinner = view.findViewById(R.id.td_type);
        adsButton = view.findViewById(R.id.BtnADS);
        // Reset to "1" because the static value may still hold the filter from an earlier view of
        // this fragment.
        selectedFilter = "1";
        // Runs only after all views are bound, because loadItems reads durationSpinner and writes
        // durationLayout and shopGrid.
        loadItems("1");
        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the UADS activity; the store lists and filter are left as they are.
                Intent i = new Intent(getContext(), UADS.class);
                startActivity(i);
            }
        });
        offersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new drawable on each click fills the pressed button with mainColor2, while the
                // other four get a null background, so one button at a time is highlighted.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getActivity().getResources().getColor(R.color.mainColor2));
                offersButton.setBackgroundDrawable(drawable);
                rootsButton.setBackground(null);
                namesButton.setBackground(null);
                roomsButton.setBackground(null);
                coinsButton.setBackground(null);
                selectedFilter = "5";
                loadItems("5");
            }
        });

        rootsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same highlight pattern as the offers handler, here for filter "4"; the next
                // three handlers repeat it for "3", "2" and "1".
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getActivity().getResources().getColor(R.color.mainColor2));
                offersButton.setBackground(null);
                rootsButton.setBackgroundDrawable(drawable);
                namesButton.setBackground(null);
                roomsButton.setBackground(null);
                coinsButton.setBackground(null);
                selectedFilter = "4";
                loadItems("4");
            }
        });

        namesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getActivity().getResources().getColor(R.color.mainColor2));
                offersButton.setBackground(null);
                rootsButton.setBackground(null);
                namesButton.setBackgroundDrawable(drawable);
                roomsButton.setBackground(null);
                coinsButton.setBackground(null);
                selectedFilter = "3";
                loadItems("3");
            }
        });

        roomsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getActivity().getResources().getColor(R.color.mainColor2));
                offersButton.setBackground(null);
                rootsButton.setBackground(null);
                namesButton.setBackground(null);
                roomsButton.setBackgroundDrawable(drawable);
                coinsButton.setBackground(null);
                selectedFilter = "2";
                loadItems("2");
            }
        });

        coinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getActivity().getResources().getColor(R.color.mainColor2));
                offersButton.setBackground(null);
                rootsButton.setBackground(null);
                namesButton.setBackground(null);
                roomsButton.setBackground(null);
                coinsButton.setBackgroundDrawable(drawable);
                selectedFilter = "1";
                loadItems("1");
            }
        });

        // Every duration change rebuilds the grid for the current filter. For filters "1" and "5"
        // the rows come out the same, since their prices ignore the duration.
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loadItems(selectedFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilds the grid for one filter code. Preconditions: every BroadcastService store list is
     * at least as long as storeItemTypes, since index i is read from each of them, and the spinner
     * has a selected item, since its text is read even when the filter ignores it.
     */
    public void loadItems(String type) {
        selectedFilter = type;
        // Clearing first drops the previous filter's rows and keeps the twelve lists aligned;
        // until it is replaced below, the old adapter still holds these same lists.
        itemIds.clear();
        itemPrices.clear();
        itemThreeMonthPrices.clear();
        itemSixMonthPrices.clear();
        itemYearPrices.clear();
        itemColors.clear();
        itemStocks.clear();
        itemSellers.clear();
        itemDates.clear();
        itemStatuses.clear();
        itemCounts.clear();
        itemTags.clear();
        // Labels are compared in both Arabic and English, so either spinner language selects the
        // matching price list.
        String duration = durationSpinner.getSelectedItem().toString();
        // These two filters always take the monthly price, whatever the spinner shows.
        if (type.equals("1") || type.equals("5")) {
            for (int i = 0; i < BroadcastService.storeItemTypes.size(); i++) {
                if (BroadcastService.storeItemTypes.get(i).equals(type)) {
                    itemIds.add(BroadcastService.storeItemIds.get(i));
                    itemPrices.add(BroadcastService.storeMonthPrices.get(i));
                    itemThreeMonthPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                    itemSixMonthPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                    itemYearPrices.add(BroadcastService.storeYearPrices.get(i));
                    itemColors.add(BroadcastService.storeItemColors.get(i));
                    itemStocks.add(BroadcastService.storeItemStocks.get(i));
                    itemSellers.add(BroadcastService.storeItemSellers.get(i));
                    itemDates.add(BroadcastService.storeItemDates.get(i));
                    itemStatuses.add(BroadcastService.storeItemStatuses.get(i));
                    itemCounts.add(BroadcastService.storeItemCounts.get(i));
                    itemTags.add(BroadcastService.storeItemTags.get(i));
                }
            }
        } else {
            // The shown price follows the duration picked in the spinner
            if (duration.equals("شهر") || duration.equals("month"))
                for (int i = 0; i < BroadcastService.storeItemTypes.size(); i++) {
                    // Only a catalog index whose type equals the filter code is copied, so the row
                    // order follows the catalog order.
                    if (BroadcastService.storeItemTypes.get(i).equals(type)) {
                        itemIds.add(BroadcastService.storeItemIds.get(i));
                        itemPrices.add(BroadcastService.storeMonthPrices.get(i));
                        itemThreeMonthPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                        itemSixMonthPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                        itemYearPrices.add(BroadcastService.storeYearPrices.get(i));
                        itemColors.add(BroadcastService.storeItemColors.get(i));
                        itemStocks.add(BroadcastService.storeItemStocks.get(i));
                        itemSellers.add(BroadcastService.storeItemSellers.get(i));
                        itemDates.add(BroadcastService.storeItemDates.get(i));
                        itemStatuses.add(BroadcastService.storeItemStatuses.get(i));
                        itemCounts.add(BroadcastService.storeItemCounts.get(i));
                        itemTags.add(BroadcastService.storeItemTags.get(i));
                    }
                }
            // Same copy as the monthly block, except that itemPrices takes the three-month price;
            // the other price lists are copied unchanged. The label pairs differ, so at most one
            // of the four blocks runs.
            if (duration.equals("3 اشهر") || duration.equals("3 months"))
                for (int i = 0; i < BroadcastService.storeItemTypes.size(); i++) {
                    if (BroadcastService.storeItemTypes.get(i).equals(type)) {
                        itemIds.add(BroadcastService.storeItemIds.get(i));
                        itemPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                        itemThreeMonthPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                        itemSixMonthPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                        itemYearPrices.add(BroadcastService.storeYearPrices.get(i));
                        itemColors.add(BroadcastService.storeItemColors.get(i));
                        itemStocks.add(BroadcastService.storeItemStocks.get(i));
                        itemSellers.add(BroadcastService.storeItemSellers.get(i));
                        itemDates.add(BroadcastService.storeItemDates.get(i));
                        itemStatuses.add(BroadcastService.storeItemStatuses.get(i));
                        itemCounts.add(BroadcastService.storeItemCounts.get(i));
                        itemTags.add(BroadcastService.storeItemTags.get(i));
                    }
                }
            // Example: storeItemTypes ["1","3","3"], filter "3", spinner "6 months": indices 1 and
            // 2 match, so itemPrices becomes storeSixMonthPrices[1] and storeSixMonthPrices[2],
            // and itemYearPrices gets storeYearPrices at the same indices.
            if (duration.equals("6 اشهر") || duration.equals("6 months"))
                for (int i = 0; i < BroadcastService.storeItemTypes.size(); i++) {
                    if (BroadcastService.storeItemTypes.get(i).equals(type)) {
                        itemIds.add(BroadcastService.storeItemIds.get(i));
                        itemPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                        itemThreeMonthPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                        itemSixMonthPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                        itemYearPrices.add(BroadcastService.storeYearPrices.get(i));
                        itemColors.add(BroadcastService.storeItemColors.get(i));
                        itemStocks.add(BroadcastService.storeItemStocks.get(i));
                        itemSellers.add(BroadcastService.storeItemSellers.get(i));
                        itemDates.add(BroadcastService.storeItemDates.get(i));
                        itemStatuses.add(BroadcastService.storeItemStatuses.get(i));
                        itemCounts.add(BroadcastService.storeItemCounts.get(i));
                        itemTags.add(BroadcastService.storeItemTags.get(i));
                    }
                }
            // If the spinner text matches none of the four label pairs, no block runs and the
            // lists stay empty, so the grid shows no rows.
            if (duration.equals("سنة") || duration.equals("year"))
                for (int i = 0; i < BroadcastService.storeItemTypes.size(); i++) {
                    if (BroadcastService.storeItemTypes.get(i).equals(type)) {
                        itemIds.add(BroadcastService.storeItemIds.get(i));
                        itemPrices.add(BroadcastService.storeYearPrices.get(i));
                        itemThreeMonthPrices.add(BroadcastService.storeThreeMonthPrices.get(i));
                        itemSixMonthPrices.add(BroadcastService.storeSixMonthPrices.get(i));
                        itemYearPrices.add(BroadcastService.storeYearPrices.get(i));
                        itemColors.add(BroadcastService.storeItemColors.get(i));
                        itemStocks.add(BroadcastService.storeItemStocks.get(i));
                        itemSellers.add(BroadcastService.storeItemSellers.get(i));
                        itemDates.add(BroadcastService.storeItemDates.get(i));
                        itemStatuses.add(BroadcastService.storeItemStatuses.get(i));
                        itemCounts.add(BroadcastService.storeItemCounts.get(i));
                        itemTags.add(BroadcastService.storeItemTags.get(i));
                    }
                }
        }
        // The adapter follows the filter code. Each adapter gets itemPrices as the shown price
        // together with itemYearPrices and the other row lists in the same order.
        if (type.equals("1")){
            durationLayout.setVisibility(View.GONE);
            // A new adapter is built on every load and replaces the old one on the grid.
            StoreCardAdapter adapter = new StoreCardAdapter(getActivity(), itemIds, itemPrices, itemYearPrices, itemColors, itemStocks, itemSellers, itemDates, itemStatuses, itemCounts, itemTags);
            shopGrid.setAdapter(adapter);
        } else if (type.equals("5")){
            durationLayout.setVisibility(View.GONE);
            OfferCardAdapter adapter = new OfferCardAdapter(getActivity(), itemIds, itemPrices, itemYearPrices, itemColors, itemStocks, itemSellers, itemDates, itemStatuses, itemCounts, itemTags);
            shopGrid.setAdapter(adapter);
        } else {
            // Any filter other than "1" and "5" shows the duration row, and only ServicesAdapter
            // also receives the filter code.
            durationLayout.setVisibility(View.VISIBLE);
            ServicesAdapter adapter = new ServicesAdapter(getActivity(), itemIds, itemPrices, itemYearPrices, itemColors, itemStocks, itemSellers, itemDates, itemStatuses, itemCounts, itemTags, type);
            shopGrid.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as a fragment view must be: the fragment manager
        // attaches it, and onViewCreated then binds its children.
        return inflater.inflate(R.layout.frag_stor, container, false);
    }
}
