package com.quadavel.services;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used to validate user input fields and show the matching error messages
 *
 */
public class Validator {

	/**
	 * Shared by every instance and by the static showErrors and hideErrors. Each constructor call
	 * replaces it, so the most recently built Validator decides which Context supplies strings and
	 * drawables. At least one Validator must be built before any method here runs, or every
	 * resource lookup fails on a null context.
	 */
	public static Context context;
	public static String TAG = "Validator";
	
	public Validator(Context context){
		Validator.context = context;
	}
	
	/**
	 * Used to validate the login email field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean loginValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "loginValidation() start");
		boolean isValid = false;
		
		// input must not be null, since getText() is called on it. Whitespace-only text is not
		// empty, so " " passes this test and every other check here that tests only for emptiness.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Login Input Field is NOT null");		
			if(validateEmail(input.getText().toString()))
			{
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else
			{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_email), bindingView);
			}
		}else{
			Log.d(TAG, "Login Input Field is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_email), bindingView);
		}
		Log.d(TAG, "loginValidation() exit");
		return isValid;
	}
	
	/**
	 * Used to validate the password field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean passwordInputValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "passwordValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			String errorMessage = validatePassword(input.getText().toString());
			Log.d(TAG, "Password Input Filed is NOT null");		
			if(errorMessage == null){
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				showErrors(errorLayout, errorTextView, errorMessage, bindingView);
			}
		}else{
			Log.d(TAG, "Password Input Filed is  null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_password), bindingView);
		}
		Log.d(TAG, "passwordValidation() exit");
		return isValid;
	}
	
	/**
	 * Used to validate the new password field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean newPasswordInputValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView, ImageView binding1, ImageView binding2){
		Log.d(TAG, "newPasswordInputValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			String errorMessage = validatePassword(input.getText().toString());
			Log.d(TAG, "New password Input Filed is NOT null");		
			if(errorMessage == null){
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				showErrors(errorLayout, errorTextView, errorMessage, bindingView);
			}
		}else{
			Log.d(TAG, "New password Input Filed is  null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_new_password), bindingView);
		}
		Log.d(TAG, "newPasswordValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the new password field; it must differ from the account password
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean newPasswordWiFreeInputValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView, ImageView binding1, ImageView binding2){
		Log.d(TAG, "newPasswordInputValidation() start");
		boolean isValid = false;
		
		// An empty field gets the new-password empty message, and the account-password comparison
		// below never runs for it.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			String errorMessage;
			// The comparison with the stored account password comes first. When it matches, the
			// hard-coded message is used and the format and length checks are not run at all.
			if(!input.getText().toString().equals(Preferences.getPassword()))
			{
			errorMessage = validatePassword(input.getText().toString());
			Log.d(TAG, "New password Input Filed is NOT nulland valid");	
			}
			else
			{
				Log.d(TAG, "Parola nu poate fi aceeasi cu cea a contului My Vodafone Fix&TV");	
				errorMessage="Parola nu poate fi aceeasi cu cea a contului My Vodafone Fix&TV!";
			}
				
			if(errorMessage == null){
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				showErrors(errorLayout, errorTextView, errorMessage, bindingView);
			}
		}else{
			Log.d(TAG, "New password Input Filed is  null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_new_password), bindingView);
		}
		Log.d(TAG, "newPasswordValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the password confirmation field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean confirmPasswordInputValidation(LinearLayout errorLayout, TextView errorTextView, EditText input,EditText confirmInput, View bindingView, ImageView binding1, ImageView binding2){
		Log.d(TAG, "confirmPasswordInputValidation() start");
		boolean isValid = false;
		
		// Only the confirmation field is tested for emptiness. The comparison is an exact,
		// case-sensitive equality with the first field, and that field's own format is not checked
		// here.
		if((confirmInput.getText().toString() != null) && (!"".equals(confirmInput.getText().toString()))){
			Log.d(TAG, "Confirm password Input Filed is NOT null");		
			if(confirmInput.getText().toString().equals(input.getText().toString())){
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_confirmation_password), bindingView);
			}
		}else{
			Log.d(TAG, "Confirm password Input Filed is  null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_confirmation_password), bindingView);
		}
		Log.d(TAG, "confirmPasswordInputValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the client code field; it must have 7 characters
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean codClientValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "codClientValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			// Exactly 7 characters of any kind are required, and letters, spaces and symbols all
			// count toward the length.
			if(input.getText().toString().length()==7){
				Log.d(TAG, "CodClient Input Filed is NOT null");
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				Log.d(TAG, "Capthca Input Is NOT equal to inputValidation for Capthca");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_client_code), bindingView);
			}
		}else{
			Log.d(TAG, "CodClient Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_client_code), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Used to validate the captcha field 
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean captchaValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView, Integer captchaValueGenerated){
		Log.d(TAG, "captchaValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			// The check compares text, so the input must be the plain decimal form of the number.
			// For a generated 7, "7" passes while "07" or " 7" fails. captchaValueGenerated must
			// not be null, because it is unboxed here.
			String captchaValue = Integer.toString(captchaValueGenerated);
			String inputValue = input.getText().toString();
			Log.d(TAG, "Capthca Input Filed: "+input.getText().toString());		
			if(captchaValue.equals(inputValue)){
				Log.d(TAG, "Capthca Input Is equal to inputValidation for Capthca");
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else{
				Log.d(TAG, "Capthca Input Is NOT equal to inputValidation for Capthca");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_captcha), bindingView);
			}
		}else{
			Log.d(TAG, "Capthca Input Filed is  null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_captcha), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Used to validate the last name field 
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean lastNameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "lastNameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Last Name Input Filed is NOT null");
			isValid = true;
			hideErrors(errorTextView, bindingView);
		}else{
			Log.d(TAG, "Last Name Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_last_name), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Used to validate the last name field 
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean lastNameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView){
		// Java picks this overload when the caller's static type is LinearLayout. It behaves
		// exactly like the View version.
		Log.d(TAG, "lastNameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Last Name Input Filed is NOT null");
			isValid = true;
			hideErrors(errorTextView, bindingView);
		}else{
			Log.d(TAG, "Last Name Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_last_name), bindingView);
		}
		return isValid;
	}
	
	/**
	 * Used to validate the fiscal code field 
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean fiscalCodeValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "chaptchaValidation() start");
		boolean isValid = false;
		
		// Any non-empty text is accepted, with no format or length rule.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Fiscal Code Input Filed is NOT null");
			isValid = true;	
			hideErrors(errorTextView, bindingView);
		}else{
			Log.d(TAG, "Fiscal Code Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_fiscal_code), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Used to validate the secret answer field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean secretAnswerValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "secretAnswerValidation() start");
		boolean isValid = false;
		
		// Any non-empty text is accepted. The answer is not compared with anything here.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "secret Answer Input Filed is NOT null");	
			isValid = true;	
			hideErrors(errorTextView, bindingView);
		}else{
			Log.d(TAG, "Secret answer Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_response), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Used to check if the user accept terms and conditions
	 */
	public boolean checkAcceptConditionCheckbox(LinearLayout errorLayout, TextView errorTextView, CheckBox checkbox){
		Log.d(TAG, "checkAcceptConditionCheckbox() start");
		boolean isValid = false;
		
		// On failure the checkbox gets the required-style background and is made clickable and
		// enabled, so the user can tick it and validate again.
		if(!checkbox.isChecked())
		{
			Log.d(TAG, "The user has not accepted the conditions");
			errorLayout.setVisibility(View.VISIBLE);
			errorTextView.setVisibility(View.VISIBLE);
			errorTextView.setText(context.getResources().getString(R.string.error_terms_and_conditions));
			checkbox.setBackgroundResource(R.drawable.button_checkbox_required);
	        checkbox.setClickable(true);
	        checkbox.setEnabled(true);	
		}else{
			errorTextView.setText(null);
			errorTextView.setVisibility(View.GONE);
			Log.d(TAG, "The user agree terms and conditions");
			isValid = true;
		}
		return isValid;
	}
	
	
	/**
	 * Used to validate the payment card amount field; it must not be empty or zero
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean pcAmountValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "pcAmountValidation() start");

		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "pcAmountValidation() 1");		
			Log.d(TAG, "amountInput.getText().toString()" + input.getText().toString());
			// A zero written as "0", "00", "0.00" or "0,00" counts as zero here, and any other
			// non-empty text passes.
			if(!input.getText().toString().matches("0+([.,]0*)?")){
				hideErrors(errorTextView, bindingView);
				// This replaces the default background that hideErrors has just set, so a valid
				// amount keeps the on-touch look. Swapping the two calls would leave the default
				// background instead.
				bindingView.setBackground(context.getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
				Log.d(TAG, "amountInput.getText().toString()" + input.getText().toString());
				isValid = true;	
			}else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_pc_amount_not_zero), bindingView);
				Log.d(TAG, "pcAmountValidation() 3");			
			}	
		}else{
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_pc_amount_mandatory), bindingView);
		}
		return isValid;
	}
	
	
	/**
	 * Checks if the given text is a valid email address
	 */
	public boolean validateEmail(String email) {
		Log.d(TAG, "validateEmail");
		boolean isValid = false;
		
		String expression = "([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)@([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)[\\.]([a-zA-Z]{1,9})";
	    CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches()) {
	    	isValid=true;
	    	Log.d(TAG, "Email is valid");
	    }else{
	    	Log.d(TAG, "Email is not valid");	
	    	isValid=false;
	    }
		return isValid;
	}
	
	
	/**
	 * Used to validate the settings email field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean validateEmailSettings(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView) {
		Log.d(TAG, "validateEmail");
		boolean isValid = false;
		
		String expression = "([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)@([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)[\\.]([a-zA-Z]{1,9})";
	    CharSequence inputStr = input.getText();
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches()) {
	    	isValid=true;
	    	Log.d(TAG, "Email is valid");
	    		hideErrors(errorTextView, bindingView);
	    }else{
	    	Log.d(TAG, "Email is not valid");
	    	// Non-empty text that reaches this point has already failed the same expression inside
	    	// validateEmail, so the wrong-email message is the one shown. Empty text gets the
	    	// empty-email message instead, and the result is false either way.
	    	if((input != null) && (!"".equals(input.getText().toString()))){
	    		Log.d(TAG, "Email Input Field is NOT null");		
				if(validateEmail(input.getText().toString()))
				{
					hideErrors(errorTextView, bindingView);
				}else
				{
					showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_email), bindingView);
				}
			}else{
				Log.d(TAG, "Email Input Field is null");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_email), bindingView);
			}
	    	isValid=false;
	    }
		return isValid;
	
	}
		
	/**
	 * Used to validate the settings email field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean validateEmailSettings(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView) {
		Log.d(TAG, "validateEmail");
		boolean isValid = false;
		
		String expression = "([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)@([0-9a-zA-Z]([-_\\.]*[0-9a-zA-Z]+)*)[\\.]([a-zA-Z]{1,9})";
	    CharSequence inputStr = input.getText();
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches()) {
	    	isValid=true;
	    	Log.d(TAG, "Email is valid");
	    		hideErrors(errorTextView, bindingView);
	    }else{
	    	Log.d(TAG, "Email is not valid");
	    	// Same flow as the View overload. Non-empty text shows the wrong-email message and
	    	// empty text shows the empty-email message.
	    	if((input != null) && (!"".equals(input.getText().toString()))){
	    		Log.d(TAG, "Email Input Field is NOT null");		
				if(validateEmail(input.getText().toString()))
				{
					hideErrors(errorTextView, bindingView);
				}else
				{
					showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_email), bindingView);
				}
			}else{
				Log.d(TAG, "Email Input Field is null");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_email), bindingView);
			}
	    	isValid=false;
	    }
		return isValid;
	
	}
	
	
	/**
	 * Checks the password format and length
	 * On success -> return null
	 * On fail -> return the error message
	 */
	public String validatePassword(String password){
		Log.d(TAG, "validatePassword");
		
		String error_invalid_format = context.getResources().getString(R.string.error_password_format);
		String error_min_lenght = context.getResources().getString(R.string.error_password_min_lenght);
		String error_max_lenght = context.getResources().getString(R.string.error_password_max_lenght);
			
		// The lookahead needs at least one letter or digit somewhere. The class then allows only
		// letters, digits and !@#$%^, up to 100 characters. The 6 to 40 length bounds are enforced
		// below, not by this expression, so "!!!!!!" fails here and "abcdef" passes.
		String expression = "^(?=.*[a-zA-Z0-9])[a-zA-Z0-9!@#$%^]{0,100}$";
		String errorMessage=null;

		CharSequence inputStr = password;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		
		// The three checks run in order and each failure overwrites the earlier message, so the
		// last failing check wins. Too long beats too short, and either length error hides a
		// format error. For example, "ab" gives the min-length message, "abc de1" gives the format
		// message because of the space, and a 41-character string gives the max-length message
		// even if it also has forbidden characters.
		if (!matcher.matches()) {
			errorMessage=error_invalid_format;
		}
		
		if(password.length() < 6){
			errorMessage = error_min_lenght;
		}
		
		if(password.length() > 40){
			errorMessage = error_max_lenght;
		}
		
		return errorMessage;		
	}
		
	
	/**
	 * Show the error message
	 */
	public static void showErrors(LinearLayout errorLayout, TextView errorTextView, String errorMessage, View bindingView) {
		// bindingView may be null, in which case only the message is shown. This is static and
		// reads the shared static context.
		Log.d(TAG, "showErrors");
		errorLayout.setVisibility(View.VISIBLE);
		errorTextView.setVisibility(View.VISIBLE);
		errorTextView.setText(errorMessage);
		if(bindingView!=null){
			bindingView.setBackground(context.getResources().getDrawable(R.drawable.inputfield_layout_error_bg));
		}
	}

	
	/**
	 * Hide the error message
	 */
	public static void hideErrors(TextView errorTextView, View bindingView) {
		// bindingView must not be null here, unlike in showErrors. errorLayout is not touched, so
		// a layout made visible by showErrors stays visible and only the text view is hidden.
		Log.d(TAG, "hideErrors");	
		errorTextView.setText(null);
		errorTextView.setVisibility(View.GONE);
		bindingView.setBackground(context.getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
	}
	
	
	/**
	 * Used to validate the subject field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean subjectValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "subjectValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			// A subject of 80 characters is still accepted, and 81 is rejected as too long.
			if(input.getText().length() > 80){
				Log.d(TAG, "Subjet is too Long");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_to_long_subject), bindingView);
			}else{
					isValid = true;			
			}
		}else{
			Log.d(TAG, "Subjet Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_subject), bindingView);
		}
		Log.d(TAG, "Subject validation return : "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the message field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean messageValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "messageValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			// A message of 4000 characters is still accepted, and 4001 is rejected as too long.
			if(input.getText().length() > 4000){
				Log.d(TAG, "Message is too Long");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_to_long_message), bindingView);
			}else{
					hideErrors(errorTextView, bindingView);
					isValid = true;			
			}
		}else{
			Log.d(TAG, "Message Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_message), bindingView);
		}	
		Log.d(TAG, "Message validation return : "+isValid);

		return isValid;
	}
	
	
	/**
	 * Used to validate the name field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean nameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "nameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){		
			Log.d(TAG, "Name Input Filed is NOT null");
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "Name Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_name), bindingView);
		}
		Log.d(TAG, "nameValidation() return: "+isValid);
		return isValid;
	}
	
	/**
	 * Used to validate the name field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean nameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView){
		// Picked when the argument's static type is LinearLayout, and identical in behaviour to
		// the View overload.
		Log.d(TAG, "nameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){		
			Log.d(TAG, "Name Input Filed is NOT null");
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "Name Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_name), bindingView);
		}
		Log.d(TAG, "nameValidation() return: "+isValid);
		return isValid;
	}
	
	/**
	 * Used to validate the streetName field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean streetNameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "streetNameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "streetName Input Filed is NOT null");		
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "streetName Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_street_name), bindingView);
		}
		Log.d(TAG, "streetNameValidation() return: "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the streetName field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean streetNameValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView){
		// Picked for a LinearLayout argument, and identical in behaviour to the View overload.
		Log.d(TAG, "streetNameValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "streetName Input Filed is NOT null");		
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "streetName Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_street_name), bindingView);
		}
		Log.d(TAG, "streetNameValidation() return: "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the streetNumber field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean streetNumberValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "streetNumberValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "streetNumber Input Filed is NOT null");		
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "streetNumber Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_street_number), bindingView);
		}
		Log.d(TAG, "streetNumberValidation() return: "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the streetNumber field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean streetNumberValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView){
		// Picked for a LinearLayout argument, and identical in behaviour to the View overload.
		Log.d(TAG, "streetNumberValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "streetNumber Input Filed is NOT null");		
			hideErrors(errorTextView, bindingView);
			isValid = true;
		}else{
			Log.d(TAG, "streetNumber Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_street_number), bindingView);
		}
		Log.d(TAG, "streetNumberValidation() return: "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the phone field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean phoneValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "phoneValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			// The whole string must be one or more digits, with no length limit. A leading '+',
			// spaces or dashes make it invalid.
			if(input.getText().toString().matches("[0-9]+")) {
				Log.d(TAG, "Phone Input Filed is NOT null");
			    hideErrors(errorTextView, bindingView);
				isValid = true;	
			}else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_phone_invalid), bindingView);
			}	
		}else{
			Log.d(TAG, "Phone Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_phone), bindingView);
		}
		Log.d(TAG, "phoneValidation() return: "+isValid);
		return isValid;
	}
	
	/**
	 * Used to validate the phone field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean phoneValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, LinearLayout bindingView){
		// Picked for a LinearLayout argument, and identical in behaviour to the View overload.
		Log.d(TAG, "phoneValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			if(input.getText().toString().matches("[0-9]+")) {
				Log.d(TAG, "Phone Input Filed is NOT null");
			    hideErrors(errorTextView, bindingView);
				isValid = true;	
			}else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_phone_invalid), bindingView);
			}	
		}else{
			Log.d(TAG, "Phone Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_phone), bindingView);
		}
		Log.d(TAG, "phoneValidation() return: "+isValid);
		return isValid;
	}
	
	
	/**
	 * Used to validate the spinner field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean spinnerValidation(LinearLayout errorLayout, TextView errorTextView, String input, View bindingView){
		Log.d(TAG, "spinnerValidation() start");
		Log.d(TAG, "spinnerValidation value: "+input);
		boolean isValid = false;
		
		if((input != null) && (!"".equals(input))){
			Log.d(TAG, "Spinner Input Filed is NOT null: "+input);
			
			// The placeholder is recognised either by the resource string or by the literal
			// "Selecteaza", and either one counts as no selection.
			if( input.equals(context.getResources().getString(R.string.assistance_default_drop_down_select_category)) || input.equals("Selecteaza") )
			{ 
				Log.d(TAG, "Spinner Input Filed equals to select: "+input);
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner), bindingView);
				
			}
			else{
				Log.d(TAG, "Spinner Input Filed is filled");
				
				hideErrors(errorTextView, bindingView);
				isValid = true;			
			}

		}else{
			Log.d(TAG, "Spinner Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner), bindingView);
		}
		Log.d(TAG, "Spinner validation return : "+isValid);
		return isValid;
	}	
	
	
	/**
	 * Used to validate the spinner field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean spinnerValidationLocations(LinearLayout errorLayout, TextView errorTextView, String input, View bindingView){
		Log.d(TAG, "spinnerValidation() start");
		Log.d(TAG, "spinnerValidation value: "+input);
		boolean isValid = false;
		
		if((input != null) && (!"".equals(input))){
			Log.d(TAG, "Spinner Input Filed is NOT null: "+input);
			
			// A placeholder selection gets the locations-specific message, while null or empty
			// input below gets the generic spinner message.
			if( input.equals(context.getResources().getString(R.string.assistance_default_drop_down_select_category)) || input.equals("Selecteaza") )
			{ 
				Log.d(TAG, "Spinner Input Filed equals to select: "+input);
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner_locations), bindingView);
				
			}
			else{
				Log.d(TAG, "Spinner Input Filed is filled");
				
				hideErrors(errorTextView, bindingView);
				isValid = true;			
			}

		}else{
			Log.d(TAG, "Spinner Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner), bindingView);
		}
		Log.d(TAG, "Spinner validation return : "+isValid);
		return isValid;
	}	
	
	
	/**
	 * Used to validate the spinner field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean spinnerValidationLocations(LinearLayout errorLayout, TextView errorTextView, String input, LinearLayout bindingView){
		Log.d(TAG, "spinnerValidation() start");
		Log.d(TAG, "spinnerValidation value: "+input);
		boolean isValid = false;
		
		if((input != null) && (!"".equals(input))){
			Log.d(TAG, "Spinner Input Filed is NOT null: "+input);
			
			// Same rule as the View overload: the placeholder gets the locations message, and null
			// or empty input gets the generic one.
			if( input.equals(context.getResources().getString(R.string.assistance_default_drop_down_select_category)) || input.equals("Selecteaza") )
			{ 
				Log.d(TAG, "Spinner Input Filed equals to select: "+input);
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner_locations), bindingView);
				
			}
			else{
				Log.d(TAG, "Spinner Input Filed is filled");
				
				hideErrors(errorTextView, bindingView);
				isValid = true;			
			}

		}else{
			Log.d(TAG, "Spinner Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_spinner), bindingView);
		}
		Log.d(TAG, "Spinner validation return : "+isValid);
		return isValid;
	}	
	

	/**
	 * Used to validate the email field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean emailValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "emailValidation() start");
		boolean isValid = false;
		
		// Same rules as loginValidation, so only the resource strings shown on failure could
		// differ.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Login Input Filed is NOT null");		
			if(validateEmail(input.getText().toString()))
			{
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else
			{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_email), bindingView);
			}
		}else{
			Log.d(TAG, "Subjet Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_email), bindingView);
		}
		Log.d(TAG, "subjectValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the email field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean assistanceEmailValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "emailValidation() start");
		boolean isValid = false;
		
		// Differs from emailValidation only in the message shown for an empty field.
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Login Input Filed is NOT null");		
			if(validateEmail(input.getText().toString()))
			{
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}else
			{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_wrong_email), bindingView);
			}
		}else{
			Log.d(TAG, "Subjet Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_assistance_empty_email), bindingView);
		}
		Log.d(TAG, "emailValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the payment amount field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean payBillAmountValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "payBillAmountValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Login Input Filed is NOT null");		
			// Zero is any amount that validateAmount takes and that parses to 0, such as "0",
			// "0.0" or "0.00". "0,00" fails validateAmount, yet it still reaches the not-zero
			// branch below rather than the format branch.
			if(validateAmount(input.getText().toString()) && (Double.parseDouble(input.getText().toString()) != 0))
			{
				hideErrors(errorTextView, bindingView);
				isValid = true;
			}
			 else if((validateAmount(input.getText().toString()) && Double.parseDouble(input.getText().toString()) == 0) || (input.getText().toString().equals("0,00")))
			{
				 showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_amount_not_zero), bindingView);
			}
			else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_amount_wrong_format), bindingView);
			}			
		}else{
			Log.d(TAG, "Amount Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_amount_mandatory), bindingView);
		}
		Log.d(TAG, "subjectValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the payment maximum amount field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean payBillMaximumAmountValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "payBillMaximumAmountValidation() start");
		boolean isValid = false;
		
		if((input.getText().toString() != null) && (!"".equals(input.getText().toString()))){
			Log.d(TAG, "Login Input Filed is NOT null");		
			// The && short-circuits, so Double.parseDouble only sees text that has already matched
			// validateAmount, and the else-if below works the same way. Text that fails the
			// expression goes straight to the format message without being parsed.
			if(validateAmount(input.getText().toString()) && (Double.parseDouble(input.getText().toString())!=0.00))
			{
				// An amount equal to the last bill value is accepted, and only a strictly smaller
				// one is rejected. The stored value goes through Double.parseDouble, so it must
				// use '.' as its decimal separator.
				if(Double.parseDouble(input.getText().toString())<Double.parseDouble(Preferences.getLastBillValue()))
				{
					Log.d(TAG, "Maximum amount must be greater that last bill value");		
					showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_maximum_amount_must_be_greater_that_last_bill_value), bindingView);

				}else{
					hideErrors(errorTextView, bindingView);
					isValid = true;
				}
			}
			else if(validateAmount(input.getText().toString()) && Double.parseDouble(input.getText().toString())==0.00)
			{
				 showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_maximum_amount_not_zero), bindingView);
			}
			else{
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_maximum_amount_wrong_format), bindingView);
			}			
		}else{
			Log.d(TAG, "Maximum Amount Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_maximum_amount_mandatory), bindingView);
		}
		Log.d(TAG, "subjectValidation() exit");
		return isValid;
	}
	
	
	/**
	 * Used to validate the subject field
	 * On success -> return true
	 * On fail -> shows an error message and return false
	 */
	public boolean subjectRightsValidation(LinearLayout errorLayout, TextView errorTextView, EditText input, View bindingView){
		Log.d(TAG, "subjectValidation() start");
		boolean isValid = false;
		
		// Applies the same limits as subjectValidation: empty text is rejected, and so are 81 or
		// more characters.
		if(("".equals(input.getText().toString()))){
			Log.d(TAG, "Subjet Input Filed is null");
			showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_empty_subject), bindingView);
		}else if(input.getText().length() > 80){
				Log.d(TAG, "Subjet is too Long");
				showErrors(errorLayout, errorTextView, context.getResources().getString(R.string.error_to_long_subject), bindingView);
		}else{
				
			isValid = true;			
		}		
		Log.d(TAG, "Subject validation return : "+isValid);
		return isValid;
	}
	
	
	/**
	 * Checks if the amount has the format digits with at most two decimals (10.01)
	 */
	public boolean validateAmount(String amount){
		Log.d(TAG, "validatePassword");
		
		// Matches the whole string: digits, then optionally '.' and at most two digits. "10.01",
		// "5.", "7" and "150" match. A comma never matches, so "0,00" is rejected here.
		String expression = "^\\d+(\\.\\d{0,2})?$";
	
		CharSequence inputStr = amount;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		
		return matcher.matches();		
	}
	
	
	/**
	 * Parses an amount written with ',' as decimal separator and '.' as grouping separator; returns 0 on failure
	 */
	public double parseDouble(String string) {
	// This starts from US symbols and overrides both separators, so "1.234,56" parses as 1234.56.
	// parse(String) reads from the start and stops at the first character it cannot use, so
	// trailing text is ignored and "12abc" gives 12.
	DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    symbols.setDecimalSeparator(',');
    symbols.setGroupingSeparator('.');
   
    // The pattern limits formatting to two decimals. Which characters are read as separators when
    // parsing comes from the symbols set above.
    DecimalFormat format = new DecimalFormat("#,##0.##", symbols);
    double d = 0;
	
    try {
		// Text such as "" or "abc" throws ParseException and leaves d at 0. A failure therefore
		// cannot be told apart from a real "0".
		d = format.parse(string).doubleValue();
	} catch (ParseException e) {
		e.printStackTrace();
	}
return d;
	}
	
	
}
