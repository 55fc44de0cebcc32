/*
 * Binds store offers to card rows, reading each row's fields at the same index from parallel lists
 * given to the constructor. getView fills name and description in Arabic or English by
 * UMain.languageCode, shows the price in coins and a derived US figure, and wires taps: both price
 * labels show a message dialog through the host UMain, and the icon opens a Priview activity for
 * its image. The host activity must be a UMain, since getView casts it into the static mainScreen
 * field.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.Priview;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public class OfferCardAdapter extends ArrayAdapter<String> {
	public List<String> items = new ArrayList<>();
    public List<String> prices = new ArrayList<String>();
    public List<String> romIds  = new ArrayList<String>();
    public List<String> romFiles  = new ArrayList<String>();
    public List<String> romSizes  = new ArrayList<String>();
    public List<String> arabicNames  = new ArrayList<String>();
    public List<String> englishNames  = new ArrayList<String>();
    public List<String> arabicDescriptions  = new ArrayList<String>();
    public List<String> englishDescriptions  = new ArrayList<String>();
    public List<String> iconUrls;
     /**
      * Static and overwritten on every getView call with this adapter's activity; the price
      * listeners read it when tapped.
      */
     public static UMain mainScreen;
	public Activity activity;
	
	
	public OfferCardAdapter(Activity context,
			List<String> items,List<String> prices,List<String> romIds,List<String> romFiles,List<String> romSizes,List<String> arabicNames,List<String> englishNames,List<String> arabicDescriptions,List<String> englishDescriptions, List<String> iconUrls)
	{
		// ArrayAdapter takes its row count from items, so every other list read in getView must
		// hold at least items.size() entries or later rows throw IndexOutOfBoundsException.
		super(context, R.layout.store_card_offers, items);
		new ArrayList<String>();
		this.activity = context;
		this.items = items;
		this.prices = prices;
		this.romIds = romIds;
		this.romFiles = romFiles;
		this.romSizes = romSizes;
		this.arabicNames = arabicNames;
		this.englishNames = englishNames;
		this.arabicDescriptions = arabicDescriptions;
		this.englishDescriptions = englishDescriptions;
		this.iconUrls = iconUrls;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();
		// A new row is inflated on each call and the recycled view argument is not used, so text
		// and listeners are always set from scratch.
		View theConvertView = inflator.inflate(R.layout.store_card_offers, null, true);
       mainScreen  = (UMain)activity;

     
		ImageView theRomIcon = (ImageView) theConvertView.findViewById(R.id.romIcon);
		// Picasso loads the icon asynchronously, so the row is returned before the image arrives.
		Picasso.with(activity).load(iconUrls.get(position)).into(theRomIcon);

		TextView txtRomName = (TextView) theConvertView.findViewById(R.id.romName);
		TextView txtRomDeck = (TextView) theConvertView.findViewById(R.id.romDeck);
		TextView buynow1 = (TextView)theConvertView.findViewById(R.id.BuyNow1);
		TextView buynow2 = (TextView)theConvertView.findViewById(R.id.BuyNow2);
		final CardView lanback=(CardView)theConvertView.findViewById(R.id.lanback);
		// Any code other than "ar" falls to English; languageCode must be non-null or equals
		// throws.
		if (UMain.languageCode.equals("ar")) {
			txtRomName.setText(arabicNames.get(position));
			// Each '+' becomes a dashed line between newlines, so "A+B" shows A, a dashed line,
			// then B; the backslash makes '+' a literal in the regex.
			txtRomDeck.setText(arabicDescriptions.get(position).replaceAll("\\+", "\n------------------------\n"));
			buynow1.setText(prices.get(position)+" "+activity.getString(R.string.cp00167));
			// The US figure uses integer division by 20: "500" shows "25 US" and "30" shows "1
			// US"; a price that is not an integer string throws NumberFormatException.
			buynow2.setText(Integer.toString((Integer.parseInt(prices.get(position))/20))+" "+"US");
			
		} else {
			txtRomName.setText(englishNames.get(position));
			txtRomDeck.setText(englishDescriptions.get(position).replaceAll("\\+", "\n------------------------\n"));
			buynow1.setText(prices.get(position)+" "+activity.getString(R.string.cp00167));
			buynow2.setText(Integer.toString((Integer.parseInt(prices.get(position))/20))+" "+"US");
		}

		buynow1.setOnClickListener(new View.OnClickListener()
        {
        @Override
            public void onClick(View view)
        {
        	// Only panelId "0" (no panel account) selects the first message, and both
        	// buttons behave the same way.
        	if(BroadcastService.panelId.equals("0"))
        	{
        		String message = activity.getString(R.string.cp00143);
                mainScreen.showMessageDialog("NULL", message); 
        	}
        	else{
        		String message = mainScreen.getString(R.string.cp00166);
                mainScreen.showMessageDialog("NULL", message);	
        	}
        }
        });
		
		buynow2.setOnClickListener(new View.OnClickListener()
        {
        @Override
            public void onClick(View view)
        {
        	if(BroadcastService.panelId.equals("0"))
        	{
        		String message = activity.getString(R.string.cp00143);
                mainScreen.showMessageDialog("NULL", message); 
        	}
        	else{
        		String message = mainScreen.getString(R.string.cp00166);
                mainScreen.showMessageDialog("NULL", message);	
        	}
        }
        });
		
		theRomIcon.setOnClickListener(new View.OnClickListener()
        {
        @Override
            public void onClick(View view)
        {
        	// The URL is passed through a static field rather than an Intent extra, and is set
        	// before startActivity so it is in place when the preview launches.
        	BroadcastService.previewImageUrl = iconUrls.get(position);
            Intent i = new Intent(activity, Priview.class);
            activity.startActivity(i);  

        }
        });
			
       return theConvertView;
	}
}
