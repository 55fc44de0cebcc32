/*
 * Builds and sends a mute or block command for the user described by BroadcastService's target
 * fields. onCreate binds every view into static fields and ties the PC and IP checkboxes together.
 * It then fills the name label from targetRank and targetIcon and shows only the rows that fit
 * targetAction. On Send, the spinner text becomes a duration in seconds and the checkbox states
 * become flags. These are joined with the target and current-user fields into one
 * "*SfileNN"-tagged string, handed to sendCommand, and the activity finishes.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Dialog for muting or blocking the user held in BroadcastService. The same screen serves both
 * actions: targetAction, read in onCreate and again on Send, decides which rows are shown and which
 * command is built.
 */
public class UBlouc_UMute extends Activity {
	

	/**
	 * Every view field is static and assigned once per onCreate; the Send handler and the toggle
	 * listeners read the views back through these fields rather than through locals.
	 */
	public static TextView nameBlock;
	public static ImageView nameIcon;  

	public static LinearLayout row1Layout;
	public static LinearLayout row2Layout;
	public static LinearLayout row3Layout;
	public static LinearLayout row4Layout;
	public static LinearLayout row5Layout;
	public static LinearLayout row6Layout;	
	public static LinearLayout serverPanel;
	
    public static Spinner durationSpinner;
    
    public static TextView muteName;
    
    public static Button sendButton;
    public static Button closeButton;
    

    
    public static CheckBox publicSwitch;	
    public static CheckBox privateSwitch;
    public static CheckBox audioSwitch;
    public static CheckBox cameraSwitch;
    public static CheckBox blockPcSwitch;
    public static CheckBox blockIpSwitch;
    public static CheckBox blockServerSwitch;
	
	/**
	 * Written only by sendCommand; being static, it holds the last command sent from any instance
	 * of this screen.
	 */
	public static String lastCommand;
	
	/**
	 * Keeps BroadcastService.send off the UI thread. The command is first stored in the static lastCommand,
	 * and the thread reads it from there when it runs. Send starts the thread and then finishes
	 * the activity without waiting for it.
	 */
	public void sendCommand(String command) {
	    // Only failures while creating or starting the thread reach this catch; anything thrown by
	    // BroadcastService.send happens on the new thread and is not caught here.
	    try {
	        lastCommand=command;
	   
	               Thread thread = new Thread(new Runnable() {
				    @Override
				    public void run() {
                               BroadcastService.send(lastCommand);
				    }
				 });
				 thread.start();	
	           
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since every findViewById below searches it.
        setContentView(R.layout.activity_ublouc__umute);
        
        nameIcon = (ImageView) findViewById (R.id.nameicon);    
        nameBlock = (TextView) findViewById (R.id.nameblock);
        
        durationSpinner = (Spinner) findViewById(R.id.cbbTM);
        
        sendButton = (Button) findViewById(R.id.MuteSend);
        closeButton = (Button) findViewById(R.id.MuteClose);
        
        
        
		        publicSwitch=(CheckBox) findViewById(R.id.SWPublic);
		        privateSwitch=(CheckBox) findViewById(R.id.SWPrivate);
		        audioSwitch=(CheckBox) findViewById(R.id.SWAudio);
		        cameraSwitch=(CheckBox) findViewById(R.id.SWCamera);
		        blockPcSwitch=(CheckBox) findViewById(R.id.SWBlockPC);
		        blockIpSwitch=(CheckBox) findViewById(R.id.SWBlockIP);
		        blockServerSwitch = (CheckBox) findViewById(R.id.blockserver);

        
        muteName = (TextView) findViewById (R.id.MuteName);
        
        row1Layout = (LinearLayout) findViewById (R.id.ch01);
        row2Layout = (LinearLayout) findViewById (R.id.ch02);
        row3Layout = (LinearLayout) findViewById (R.id.ch03);
        row4Layout = (LinearLayout) findViewById (R.id.ch04);
        row5Layout = (LinearLayout) findViewById (R.id.ch05);
        row6Layout = (LinearLayout) findViewById (R.id.ch06);
        
        serverPanel = (LinearLayout) findViewById (R.id.pnlserver);
		
		

		// The PC and IP checkboxes act as an exclusive pair: a click on one sets the other to the
		// opposite state, so after any user click exactly one of the two is checked. setChecked
		// from code does not fire OnClickListener, so the two listeners never trigger each other.
		blockPcSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (blockPcSwitch.isChecked()) {
					blockIpSwitch.setChecked(false);
				} else {
					blockIpSwitch.setChecked(true);
				}
			}
		});

		blockIpSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (blockIpSwitch.isChecked()) {
					blockPcSwitch.setChecked(false);
				} else {
					blockPcSwitch.setChecked(true);
				}
			}
		});


        
/////////////Close  	
			closeButton.setOnClickListener(new View.OnClickListener()
				{ 	
					  // Close finishes the screen without building or sending any command.
					  public void onClick(View v)
					   {
                            UBlouc_UMute.this.finish();
					   }
			    });	
 


/////////////Send  	
sendButton.setOnClickListener(new View.OnClickListener() 
{	public void onClick(View v) {
	
	
		
		
		
		
		
// The two action checks are separate ifs. If targetAction is neither "Mute" nor "Block", Send does
// nothing and the dialog stays open.
if(BroadcastService.targetAction.equals("Mute"))
{	
	
		// The selected label is matched against the same choice in four languages, and anything
		// unmatched keeps "-1". Each check is a separate if, but each label belongs to one group
		// only, so at most one assignment fires. For example, "6 hours" gives 21600 (6 × 3600),
		// "month" gives 2592000 (30 × 86400) and "year" gives 31536000 (365 × 86400).
		String t2=durationSpinner.getSelectedItem().toString();
		String fd=		"-1"; //Forever
		if (t2.equals("15 دقيقة") || t2.equals("15 minutes")|| t2.equals("15 minute")|| t2.equals("15 dakika"))
		{fd=		"900"; //one quarter 
		}
		if (t2.equals("ساعة") || t2.equals("hour")|| t2.equals("heure")|| t2.equals("saat"))
		{fd=		"3600"; //hour 
		}
		if (t2.equals("6 ساعات") || t2.equals("6 hours")|| t2.equals("6 heure")|| t2.equals("6 saat"))
		{fd=		"21600"; //06 hours 
		}
		if (t2.equals("يوم")|| t2.equals("day")|| t2.equals("journée")|| t2.equals("gün"))
		{fd=		"86400"; //day 
		}
		if (t2.equals("اسبوع")|| t2.equals("week")|| t2.equals("Semaine")|| t2.equals("hafta"))
		{fd=		"604800"; //week 
		}
		if (t2.equals("شهر")|| t2.equals("month")|| t2.equals("Mois")|| t2.equals("Ay"))
		{fd=		"2592000"; //month 
		}
		if (t2.equals("سنة")|| t2.equals("year")|| t2.equals("annee")|| t2.equals("yıl"))
		{fd=		"31536000"; //year 
		}
		if (t2.equals("دائم")|| t2.equals("forever")|| t2.equals("toujours")|| t2.equals("kadar"))
		{fd=		"-1"; //forever 
		}
		
        // Each flag is "1" when its checkbox is checked and "0" otherwise, so the receiver gets
        // four single-digit fields.
        String canpr="0";
        String canpv="0";
        String canau="0";
        String canca="0";
        
        if(publicSwitch.isChecked()) canpr="1";
        // without the private switch the duration is sent as 0
        if(privateSwitch.isChecked()) canpv="1"; else fd="0";
        if(audioSwitch.isChecked()) canau="1";
        if(cameraSwitch.isChecked()) canca="1";
        
                                          
        // The payload is the header, the "<Mv(@)Mv>" separator, then values tagged "*Sfile00"
        // through "*Sfile12" in fixed order, ending with a bare "*Sfile13". A null
        // BroadcastService field would appear as the text "null" through string concatenation.
        String CMDL="**Mute(01)**"+"<Mv(@)Mv>"
								+"*Sfile00"+BroadcastService.targetName
								+"*Sfile01"+BroadcastService.targetUid
								+"*Sfile02"+BroadcastService.targetIp
								+"*Sfile03"+BroadcastService.roomName
								+"*Sfile04"+BroadcastService.userName
								+"*Sfile05"+BroadcastService.userId								
								+"*Sfile06"+fd
		                        +"*Sfile07"+BroadcastService.targetDevice
		                        +"*Sfile08"+BroadcastService.targetSerial
		                        +"*Sfile09"+canpr
		                        +"*Sfile10"+canpv
		                        +"*Sfile11"+canau
		                        +"*Sfile12"+canca
		                        +"*Sfile13";

        // sendCommand returns as soon as its thread starts, so finish runs without waiting for the
        // command to go out.
        sendCommand(CMDL);
        UBlouc_UMute.this.finish();
        
        }
if(BroadcastService.targetAction.equals("Block"))
{	
	
		// The duration table is the same as in the Mute branch, but no checkbox here forces it to
		// "0".
		String t2=durationSpinner.getSelectedItem().toString();
		
		String fd=		"-1"; //Forever
		if (t2.equals("15 دقيقة") || t2.equals("15 minutes")|| t2.equals("15 minute")|| t2.equals("15 dakika"))
		{fd=		"900"; //one quarter 
		}
		if (t2.equals("ساعة") || t2.equals("hour")|| t2.equals("heure")|| t2.equals("saat"))
		{fd=		"3600"; //hour 
		}
		if (t2.equals("6 ساعات") || t2.equals("6 hours")|| t2.equals("6 heure")|| t2.equals("6 saat"))
		{fd=		"21600"; //06 hours 
		}
		if (t2.equals("يوم")|| t2.equals("day")|| t2.equals("journée")|| t2.equals("gün"))
		{fd=		"86400"; //day 
		}
		if (t2.equals("اسبوع")|| t2.equals("week")|| t2.equals("Semaine")|| t2.equals("hafta"))
		{fd=		"604800"; //week 
		}
		if (t2.equals("شهر")|| t2.equals("month")|| t2.equals("Mois")|| t2.equals("Ay"))
		{fd=		"2592000"; //month 
		}
		if (t2.equals("سنة")|| t2.equals("year")|| t2.equals("annee")|| t2.equals("yıl"))
		{fd=		"31536000"; //year 
		}
		if (t2.equals("دائم")|| t2.equals("forever")|| t2.equals("toujours")|| t2.equals("kadar"))
        {fd=		"-1"; //forever 
        }
		
		// This starting header is replaced on every path of the if/else below.
		String cmdh = "**Block(IP)**"+"<Mv(@)Mv>"; 
		
		
		// The header comes from two checkboxes. Server and PC checked gives Band(ID); server
		// checked alone gives Band(IP); PC checked alone gives Block(ID); otherwise it is
		// Block(IP). blockIpSwitch is never read, and it matters only through its pairing with
		// blockPcSwitch.
		if (blockServerSwitch.isChecked()){
			if (blockPcSwitch.isChecked()) {
				cmdh = "**Band(ID)**"+"<Mv(@)Mv>";
			} else {
				cmdh = "**Band(IP)**"+"<Mv(@)Mv>";
			}
		} else if (blockPcSwitch.isChecked()){cmdh = "**Block(ID)**"+"<Mv(@)Mv>";} else {cmdh = "**Block(IP)**"+"<Mv(@)Mv>";}  
			
		
		// The block payload ends with a bare "*Sfile09" after the serial and carries no capability
		// flags.
		String CMDL=cmdh					    
								+"*Sfile00"+BroadcastService.targetName
								+"*Sfile01"+BroadcastService.targetUid
								+"*Sfile02"+BroadcastService.targetIp
								+"*Sfile03"+BroadcastService.roomName
								+"*Sfile04"+BroadcastService.userName
								+"*Sfile05"+BroadcastService.userId								
								+"*Sfile06"+fd
		                        +"*Sfile07"+BroadcastService.targetDevice
		                        +"*Sfile08"+BroadcastService.targetSerial
		                        +"*Sfile09";
        sendCommand(CMDL);     
        UBlouc_UMute.this.finish();
        
        }		
}
});	
	
	
	
	// The name is wrapped in an HTML font tag whose colour, and for ranks "2" to "7" bold, depend
	// on targetRank. Ranks "0", "8", "9" and any unlisted value keep plain '#000000'; for example,
	// rank "3" renders bold in '#509003'.
	String UName="<font color='#000000'>"+BroadcastService.targetName+"</font>";
	if (BroadcastService.targetRank.equals("0")) {UName="<font color='#000000'>"+BroadcastService.targetName+"</font>";}
	if (BroadcastService.targetRank.equals("1")) {UName="<font color='#CE49B0'>"+BroadcastService.targetName+"</font>";}
	if (BroadcastService.targetRank.equals("2")) {UName="<font color='#1B0EBE'><B>"+BroadcastService.targetName+"</B></font>";} 
	if (BroadcastService.targetRank.equals("3")) {UName="<font color='#509003'><B>"+BroadcastService.targetName+"</B></font>";}
	if (BroadcastService.targetRank.equals("4")) {UName="<font color='#CA0404'><B>"+BroadcastService.targetName+"</B></font>";}
	if (BroadcastService.targetRank.equals("5")) {UName="<font color='#FF33EB'><B>"+BroadcastService.targetName+"</B></font>";}			
	if (BroadcastService.targetRank.equals("6")) {UName="<font color='#CA0404'><B>"+BroadcastService.targetName+"</B></font>";}
	if (BroadcastService.targetRank.equals("7")) {UName="<font color='#FF8000'><B>"+BroadcastService.targetName+"</B></font>";}
	if (BroadcastService.targetRank.equals("8")) {UName="<font color='#000000'>"+BroadcastService.targetName+"</font>";}
	if (BroadcastService.targetRank.equals("9")) {UName="<font color='#000000'>"+BroadcastService.targetName+"</font>";}
			
	nameBlock.setText(Html.fromHtml(UName));
    
	// targetIcon is parsed as an index into rankIcons. Non-numeric text throws
	// NumberFormatException and an index outside the array throws ArrayIndexOutOfBoundsException,
	// both inside onCreate.
	nameIcon.setImageResource(BroadcastService.rankIcons[Integer.parseInt(BroadcastService.targetIcon)]);

	// Mute shows rows 1 to 4 and hides rows 5 and 6 and the server panel; Block does the reverse.
	// Any other action leaves the layout's own visibility.
	if (BroadcastService.targetAction.equals("Mute")){
	muteName.setText(getString(R.string.mute_title));
	row1Layout.setVisibility(View.VISIBLE);
	row2Layout.setVisibility(View.VISIBLE);
	row3Layout.setVisibility(View.VISIBLE);
	row4Layout.setVisibility(View.VISIBLE);
	row5Layout.setVisibility(View.GONE);
	row6Layout.setVisibility(View.GONE);
	
	sendButton.setText(getString(R.string.admin_chk2));
	serverPanel.setVisibility(View.GONE);
	
		
	}
	if (BroadcastService.targetAction.equals("Block")){
	muteName.setText(getString(R.string.block_user));
	row1Layout.setVisibility(View.GONE);
	row2Layout.setVisibility(View.GONE);
	row3Layout.setVisibility(View.GONE);
	row4Layout.setVisibility(View.GONE);
	row5Layout.setVisibility(View.VISIBLE);
	row6Layout.setVisibility(View.VISIBLE);
	// The server checkbox starts unchecked on every open, so Send builds a Block header unless the
	// user ticks it.
	blockServerSwitch.setChecked(false);
	// The server panel appears only when the current user's rank is "7", "8" or "9". For anyone
	// else the switch stays unchecked and hidden, so Send can only produce Block(ID) or Block(IP).
	if(BroadcastService.userRank.equals("7") || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9")) {
		serverPanel.setVisibility(View.VISIBLE);
	} else {
		serverPanel.setVisibility(View.GONE);
	}

	
	sendButton.setText(getString(R.string.q05));
	}
    }
    


@Override
public void onPause() {
	String tm=BroadcastService.serviceState;
	// Clearing URoom.screenOpened when the dialog leaves the foreground marks this screen as no
	// longer shown.
	URoom.screenOpened=false;
    super.onPause();
}  
    
 @Override
  public void onResume() {
 
    super.onResume();    
 
  }

}
