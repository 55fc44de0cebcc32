/*
 * Lets the user pick the colour, bold and italic of their chat text. Each choice is written
 * straight into BroadcastService's static strings, and a preview is redrawn from them. The views
 * sit in static fields so that the static setColor, called back from the colour dialog, can reach
 * showStyle. showStyle therefore needs onCreate to have run first. Bold and italic are stored as
 * "1" or "0", and the colour as a string that Color.parseColor reads.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ColorPickerDialog;

/**
 * The room menu's settings: the style of the chat text this user sends. The colour, bold and
 * italic are kept in BroadcastService (textColor, textBold, textItalic); URoom sends them with each
 * message and applies them to its input on resume.
 */
public class USetting extends Activity {

	public static TextView previewText;
	public static ImageView colorImage;
	public static CheckBox boldCheck;
	public static CheckBox italicCheck;
	public static Button colorButton;
	public static Button closeButton;

	/**
	 * Called by the app palette of ColorPickerDialog ("Setting") with the picked colour.
	 */
	public static void setColor(String color, Activity activity) {
		// One chained assignment gives userGroup the same picked string as textColor.
		BroadcastService.textColor = BroadcastService.userGroup = color;
		// The preview is redrawn only for this screen, because the static views are set only by
		// its onCreate; other callers just store the colour.
		if (activity instanceof USetting) {
			showStyle();
		}
	}

	// Shows the current colour and style on the preview.
	public static void showStyle() {
		int style = Typeface.NORMAL;
		// The flags are OR-ed, so "1" for both gives BOLD | ITALIC. Any value other than "1"
		// leaves that style off.
		if (BroadcastService.textBold.equals("1")) style = style | Typeface.BOLD;
		if (BroadcastService.textItalic.equals("1")) style = style | Typeface.ITALIC;
		previewText.setTypeface(null, style);
		// parseColor throws IllegalArgumentException on a string it cannot read, so textColor must
		// hold a colour such as "#FF0000".
		previewText.setTextColor(Color.parseColor(BroadcastService.textColor));
		colorImage.setBackgroundColor(Color.parseColor(BroadcastService.textColor));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usetting);

		previewText = (TextView) findViewById(R.id.SetPreview);
		colorImage = (ImageView) findViewById(R.id.SetColorImg);
		boldCheck = (CheckBox) findViewById(R.id.SetBold);
		italicCheck = (CheckBox) findViewById(R.id.SetItalic);
		colorButton = (Button) findViewById(R.id.SetColorBtn);
		closeButton = (Button) findViewById(R.id.SetClose);

		// The boxes start from the stored values, so the first click flips what was saved.
		boldCheck.setChecked(BroadcastService.textBold.equals("1"));
		italicCheck.setChecked(BroadcastService.textItalic.equals("1"));
		showStyle();

		boldCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isChecked already holds the new state when the click listener runs, so the
				// stored flag follows the box.
				BroadcastService.textBold = boldCheck.isChecked() ? "1" : "0";
				showStyle();
			}
		});

		italicCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BroadcastService.textItalic = italicCheck.isChecked() ? "1" : "0";
				showStyle();
			}
		});

		colorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ColorPickerDialog(USetting.this, "Setting").show();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				USetting.this.finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Clears URoom's flag so it no longer counts this screen as open.
		URoom.settingsOpened = false;
		super.onDestroy();
	}
}
