/*
 * Static holder that loads ten typefaces from the app's font assets and hands them out through
 * getters. init must run before any getter, because every field stays null until then and the
 * getters return it as is; the application class calls it at startup. Calling init again reloads
 * every asset and replaces all ten fields.
 */
package com.quadavel.services;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

	private static Typeface vodafoneRgBold;
	private static Typeface tfBoldItalic;
	private static Typeface tfHeavyItalicPS;
	private static Typeface tfHeavyPs;
	private static Typeface vfLight;
	private static Typeface tfLightItalic;
	private static Typeface vodafoneRgRegular;
	private static Typeface tfRegularItalic;
	private static Typeface vfUltraHeavy;
	private static Typeface tfBook;
	
	private Fonts() {}
	
	public static void init(Context context) {
		// A missing asset path makes createFromAsset throw, which aborts init with the earlier
		// fields already set. tfHeavyPs and vfUltraHeavy load the same file as this field, and
		// tfBook loads the same file as the regular field below, so their getters give matching
		// faces.
		vodafoneRgBold	= Typeface.createFromAsset(context.getAssets(), "fonts/vodafonerg_bold.otf");
		tfBoldItalic	= Typeface.createFromAsset(context.getAssets(), "fonts/BloomSpeakOT-BoldItalic.otf");
		tfHeavyItalicPS	= Typeface.createFromAsset(context.getAssets(), "fonts/BloomSpeakOT-HeavyItalicPS.OTF");
		tfHeavyPs		= Typeface.createFromAsset(context.getAssets(), "fonts/vodafonerg_bold.otf");
		vfLight			= Typeface.createFromAsset(context.getAssets(), "fonts/vodafone_lt.ttf");
		tfLightItalic	= Typeface.createFromAsset(context.getAssets(), "fonts/BloomSpeakOT-LightItalic.otf");
		vodafoneRgRegular	= Typeface.createFromAsset(context.getAssets(), "fonts/vodafonerg_regular.otf");
		tfRegularItalic		= Typeface.createFromAsset(context.getAssets(), "fonts/BloomSpeakOT-RegularItalic.otf");
		vfUltraHeavy		= Typeface.createFromAsset(context.getAssets(), "fonts/vodafonerg_bold.otf");
		tfBook				= Typeface.createFromAsset(context.getAssets(), "fonts/vodafonerg_regular.otf");
	}
	
	public static Typeface getBoldFont() {
		return vodafoneRgBold;
	}

	public static Typeface getBoldItalicFont() {
		return tfBoldItalic;
	}
	
	public static Typeface getTfHeavyItalicPSFont() {
		return tfHeavyItalicPS;
	}
	
	public static Typeface getTfHeavyPsFont() {
		return tfHeavyPs;
	}
	
	public static Typeface getVfLightFont() {
		return vfLight;
	}
	
	public static Typeface getTfLightItalicFont() {
		return tfLightItalic;
	}
	
	public static Typeface getVodafoneRegularFont() {
		return vodafoneRgRegular;
	}
	
	public static Typeface getTfRegularItalicFont() {
		return tfRegularItalic;
	}
	
	public static Typeface getVfUltraHeavy() {
		return vfUltraHeavy;
	}
	
	public static Typeface getTfBook() {
		return tfBook;
	}
	
	
	
}
