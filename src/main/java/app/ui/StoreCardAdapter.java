/*
 * Renders one store card per product id, taking the price, old price, name, description and image
 * URL for that position from parallel lists. Tapping the price label starts an in-app purchase.
 * The name and description come from the Arabic lists when UMain.languageCode is "ar" and from the
 * English lists otherwise. A purchase first asks the billing client for the product's details and
 * then launches the billing flow with the first result. The purchase path needs the activity to be
 * a UMain and the panel id to be something other than "0".
 */
package app.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.SkuDetails;
import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import com.squareup.picasso.Picasso;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class StoreCardAdapter  extends ArrayAdapter<String>
{

	public Activity activity;
	/**
	 * This list sets the adapter count, so every other list needs at least as many entries. The
	 * constructor replaces these empty starting lists with its arguments.
	 */
	public List<String> skuIds = new ArrayList<String>();
	public List<String> prices = new ArrayList<String>();
	public List<String> oldPrices = new ArrayList<String>();
	public List<String> discounts  = new ArrayList<String>();
	public List<String> bonuses = new ArrayList<String>();
	public List<String> arabicNames = new ArrayList<String>();
	public List<String> englishNames = new ArrayList<String>();
	public List<String> arabicDescriptions = new ArrayList<String>();
	public List<String> englishDescriptions = new ArrayList<String>();
	public List<String> imageUrls;

	public static UMain main;
	
	public StoreCardAdapter(Activity activity, List<String> skuIds,List<String> prices,
		List<String> oldPrices,List<String> discounts,List<String> bonuses,
		List<String> nameAr,List<String> nameEn,List<String> decAr,List<String> decEn,List<String> imageUrls)
	{
		super(activity, R.layout.store_card_coins, skuIds);
		new ArrayList<>();
		
		this.activity = activity;
		this.skuIds = skuIds;
		this.prices = prices;
		this.oldPrices = oldPrices;
		this.discounts = discounts;
		this.bonuses = bonuses;

		this.arabicNames = nameAr;
		this.englishNames = nameEn;
		this.arabicDescriptions = decAr;
		this.englishDescriptions = decEn;
		this.imageUrls = imageUrls;

	}

	@Override
	public View getView(final int position, View view, ViewGroup group)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.store_card_coins, null, true);
		
		// The cast fails unless the activity is a UMain. The static field is set again on each
		// call so the click handler can show messages.
		main = (UMain) activity;
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.romIcon);
		// Picasso loads the image asynchronously and sets it on the view when it arrives.
		Picasso.with(activity).load(imageUrls.get(position)).into(imageView);

		TextView name = (TextView) rowView.findViewById(R.id.romName);
		TextView deck = (TextView) rowView.findViewById(R.id.romDeck);
		
		TextView buy = (TextView) rowView.findViewById(R.id.BuyNow1);
		
		TextView oldCoins = (TextView) rowView.findViewById(R.id.oldCoins);
		// An empty old price hides the label. Otherwise the old price is drawn struck through,
		// with the strike flag added to the paint's existing flags.
		if (oldPrices.get(position).equals(""))
			oldCoins.setVisibility(View.GONE);
		else
		{
			oldCoins.setVisibility(View.VISIBLE);
			oldCoins.setText(oldPrices.get(position));
			oldCoins.setPaintFlags(oldCoins.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
		}
			
		CardView cardView = (CardView) rowView.findViewById(R.id.lanback);
		
		if (UMain.languageCode.equals("ar"))
		{
			name.setText(arabicNames.get(position));
			deck.setText(arabicDescriptions.get(position));
			
			// Both languages build the same price label: the price followed by the cp00140 text.
			buy.setText(prices.get(position) + " "+ activity.getString(R.string.cp00140));
		}
		else
		{
			name.setText(englishNames.get(position));
			deck.setText(englishDescriptions.get(position));

			buy.setText(prices.get(position) + " "+ activity.getString(R.string.cp00140));

		}
		
		buy.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				List<String> tabs = new ArrayList<>();
				// The same id is added twice, and only the first returned detail is used.
				tabs.add(skuIds.get(position));
				tabs.add(skuIds.get(position));

				// Without a panel account (panelId "0") cp00143 is shown instead of querying the store.
				if (BroadcastService.panelId.equals("0"))
				{
					String message = activity.getString(R.string.cp00143);
					main.showMessageDialog("NULL", message);
				}
				else
				{
					SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(tabs)
							.setType("inapp").build();

					UMain.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
							// Response code 0 is the billing library's OK; any other code, or a
							// null or empty list, leads to nothing being shown.
							if (billingResult.getResponseCode() == 0 && skuDetailsList  != null && !skuDetailsList.isEmpty())
							{
								SkuDetails skuD = skuDetailsList.get(0);
								// The billing flow is launched with this activity, so the store's
								// purchase screen opens over it.
								UMain.billingClient.launchBillingFlow(activity, BillingFlowParams
										.newBuilder()
										.setSkuDetails(skuD)
										.build());

							}
						}
					});
				}
			}
		});
		
		return rowView;
	}
	
	
	
}
