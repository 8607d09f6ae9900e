/*
 * Defines a spinner progress dialog for loading that the user cannot dismiss: it is not
 * cancelable, and the back key is consumed. Both constructors store the context and then call
 * init, which sets the style, the message, and the key listener.
 */
package com.quadavel.fragment.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.upc.quadavel.ro.R;

public class Loading extends ProgressDialog {
    
    private Context context;
    
    public Loading( Context context ) {
        super( context );
        this.context = context;
        // init reads the message string through context, so the field must be set before this
        // call.
        init();
    }
    
    public Loading( Context context, int themeResId ) {
        super( context,themeResId );
        this.context = context;
        init();
    }
    
    @Override
	public void show() {
    	super.show();
    }
    
    public void init(){
        setProgressStyle( ProgressDialog.STYLE_SPINNER );
        setMessage( context.getString( R.string.loading_message ) );
        setCancelable( false );
        setIndeterminate( true );
        setOnKeyListener( new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                // Returning true consumes the back key, so the dialog stays open. Every other key
                // returns false and gets default handling.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        } );
    }
    
    @Override
	public void hide() {
    	super.hide();
    }

}
