/*
 * Draws a given string into a 140 by 40 pixel bitmap as struck-through black text of size 30 with
 * its baseline at (10, 30), slanted by a random skew from a generator seeded with the current time
 * in milliseconds.
 */
package com.quadavel.services;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import java.util.Random;

public class Capcha {

	public static String TAG="Capcha";
	
	public Bitmap image(String text) {
		
		
        Random random = new Random(System.currentTimeMillis());
        Log.d(TAG, "Random r number is : "+random);
        Log.d(TAG, "Random text to show up is: "+text);
        
        Bitmap bitmap = Bitmap.createBitmap(140, 40,Bitmap.Config.ARGB_8888 );
        
        LinearGradient gradient = new LinearGradient(15, 15, 10, 30, 
        		Color.BLACK, Color.BLACK, Shader.TileMode.CLAMP);
        
        Paint paint = new Paint(Paint.STRIKE_THRU_TEXT_FLAG);

        paint.setDither(true);
        paint.setShader(gradient);
        paint.setTextSize(30);

        // The difference of two floats in [0,1) lies in (-1,1), and anything above -0.4 becomes
        // -0.91241, so the skew always ends in (-1, -0.4]; for example 0.3 - 0.5 = -0.2 becomes
        // -0.91241, while 0.1 - 0.8 = -0.7 is kept.
        float tempSkew=random.nextFloat() - random.nextFloat();
        if(tempSkew>-.4f){
        	tempSkew=-.91241f;
        }
        paint.setTextSkewX(tempSkew);
        
        Log.d(TAG, "Text skew properties: "+tempSkew);
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 10, 30, paint);
      
		return bitmap;

	}
}
