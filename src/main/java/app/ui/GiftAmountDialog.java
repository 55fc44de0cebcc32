/*
 * Shows a title-less gift picker over a room activity, with the coin balance and twelve image
 * buttons that each send a fixed gift amount. onCreate casts the host activity to URoom and stores
 * it in the static room field that every button listener calls. Each button passes its amount as a
 * string to room.sendGift and then dismisses the dialog, so one tap sends one gift.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;
import com.dalnerel.mob.app.URoom;

public class GiftAmountDialog extends Dialog implements android.view.View.OnClickListener {

  /**
   * Host activity from the constructor; onCreate casts it to URoom, so it must be a URoom or
   * showing the dialog throws ClassCastException.
   */
  public Activity activity;
   /**
    * Static, so it is shared by all instances and replaced on each onCreate; listeners read it at
    * tap time and use the room of the most recently created dialog.
    */
   public static URoom room ;
   
   public GiftAmountDialog(Activity a) {
      super(a);

      activity  = a;
   }
   @Override
   public void onClick(View v) {
      // The switch has no cases, so any view routed here falls to default and the dialog is
      // dismissed.
      switch (v.getId()) {
         
      default:
         break;
      }
      dismiss();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before setContentView, since Android rejects window feature requests once content
      // has been set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.pager_gift);
      // Set here rather than in the constructor, so room stays unset until the dialog is first
      // shown.
      room  =  (URoom) activity;
      TextView mynumber=(TextView)findViewById(R.id.blance);
      // The view with id blance shows UMain.accountCoins.
      mynumber.setText(UMain.accountCoins);
      
      
      // Buttons slc00 to slc11 map in order to amounts 5, 10, 25, 50, 100, 200, 250, 500, 1000,
      // 2000, 2500 and 5000; for example, tapping slc03 calls room.sendGift("50") and then closes
      // the dialog.
      ImageButton slc00=(ImageButton)findViewById(R.id.slc00);
      slc00.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
    	  
    	  // The gift is sent before dismiss, so the send happens on the same tap that closes the
    	  // dialog.
    	  room.sendGift("5");
		dismiss();	
    	  

         }
      });
      ImageButton slc01=(ImageButton)findViewById(R.id.slc01);
      slc01.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("10");
  		dismiss();	
      	  

           }
        });
      ImageButton slc02=(ImageButton)findViewById(R.id.slc02);
      slc02.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("25");
  		dismiss();	
      	  

           }
        });
      ImageButton slc03=(ImageButton)findViewById(R.id.slc03);
      slc03.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("50");
  		dismiss();	
      	  

           }
        });
      ImageButton slc04=(ImageButton)findViewById(R.id.slc04);
      slc04.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("100");
  		dismiss();	
      	  

           }
        });
      ImageButton slc05=(ImageButton)findViewById(R.id.slc05);
      slc05.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("200");
  		dismiss();	
      	  

           }
        });
      ImageButton slc06=(ImageButton)findViewById(R.id.slc06);
      slc06.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("250");
  		dismiss();	
      	  

           }
        });
      
      ImageButton slc07=(ImageButton)findViewById(R.id.slc07);
      slc07.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("500");
  		dismiss();	
      	  

           }
        });
      ImageButton slc08=(ImageButton)findViewById(R.id.slc08);
      slc08.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("1000");
  		dismiss();	
      	  

           }
        });
      ImageButton slc09=(ImageButton)findViewById(R.id.slc09);
      slc09.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("2000");
  		dismiss();	
      	  

           }
        });
      ImageButton slc10=(ImageButton)findViewById(R.id.slc10);
      slc10.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("2500");
  		dismiss();	
      	  

           }
        });
      ImageButton slc11=(ImageButton)findViewById(R.id.slc11);
      slc11.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
      	  
      	  room.sendGift("5000");
  		dismiss();	
      	  

           }
        });
   }
}
