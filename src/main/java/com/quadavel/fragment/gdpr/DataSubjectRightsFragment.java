/*
 * Loads the list of data-subject rights from the service, fills a spinner with them, and rebuilds
 * a small form each time a right is picked: an option title with an optional edit box, a radio
 * group whose buttons may each have their own edit box, and a description. The view fields set in
 * bindViews are shared by every later step, so onCreateView binds them before it requests rights
 * or touches the send button. The inputs that need checking are collected as ObservedView items,
 * and their observables are combined through formValidationFunction, whose Boolean turns the send
 * button on or off. Pressing send builds one note string from the visible inputs and posts it with
 * the selected right's title; either reply replaces the screen with a result fragment. While the
 * screen opens, a banner popup is also shown across the top of the layout.
 */
package com.quadavel.fragment.gdpr;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.gdpr.rights.GdprRightsCheckbox;
import com.quadavel.services.object.gdpr.rights.GdprRightsInfoList;
import com.quadavel.services.object.gdpr.rights.GdprSetRightRequestBO;
import com.quadavel.services.object.gdpr.rights.GetRightsResponse;
import com.quadavel.services.object.gdpr.rights.RightPreference;
import com.quadavel.utils.Constants;
import com.quadavel.utils.Utils;
import com.quadavel.view.QuadaVelTextView;
import com.quadavel.view.custom.BaseObservedEditText;
import com.quadavel.view.custom.ObservedView;
import com.quadavel.view.custom.ValidationFunctions;
import com.quadavel.view.custom.ValidationResultModel;
import com.quadavel.view.custom.checkbox.ObservedRadioGroup;
import com.quadavel.view.custom.spinner.UPCSpiner;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import rx.Observable;
import rx.Observer;
import rx.functions.FuncN;

/**
 * Expects a DashBoard host, because every service callback casts getActivity() to DashBoard to
 * show its result screen.
 */
public class DataSubjectRightsFragment extends MainContentAbstractFragment {

    private UPCSpiner spinner;
    /**
     * Holds the option title TextView and, when allowed, one edit box; getOptionTitle and
     * getPreferenceEditText find them again by type rather than through fields.
     */
    private LinearLayout rightPreferenceContainer;
    private LinearLayout radioButtonsContainer;
    private LinearLayout descriptionContainer;
    /**
     * A LinearLayout acting as the button; it stays disabled until validation passes or the chosen
     * right has nothing to check.
     */
    private LinearLayout sendButton;
    /**
     * Non-null only while the current right has checkboxes; clearContainers resets it, so
     * getRightNote never reads buttons from an earlier selection.
     */
    private ObservedRadioGroup radioGroup;
    /**
     * Frame around the spinner; the touch listener sets a highlighted background and the selection
     * listener sets it back to the default.
     */
    private LinearLayout rights_spinner_layout;

    /**
     * Sets the host before the fragment is attached, so code that relies on dashBoard has it from
     * the start.
     */
    public static DataSubjectRightsFragment create(DashBoard dashBoard) {
        DataSubjectRightsFragment fragment = new DataSubjectRightsFragment();
        fragment.setHostActivity(dashBoard);
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard dashBoard) {
        this.dashBoard = dashBoard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_data_subject_rights, container, false);
        final View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // The shared static popup is dismissed before the field is replaced, since once it is
        // overwritten nothing holds a reference that could close the old banner; the field must
        // already be non-null here.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Showing is posted to the layout's message queue because showAtLocation needs an anchor
        // attached to a window, and during onCreateView the inflated view is not attached yet.
        view.findViewById(R.id.fragment_data_subject_rights_main_layout).post(new Runnable() {
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_data_subject_rights_main_layout), Gravity.TOP, 0, 0);
            }
        });
        final ImageView bannerCloseBtn = (ImageView) popupView.findViewById(R.id.banner_close_btn);
        final CardView bannerCardView = (CardView) popupView.findViewById(R.id.banner_details_cv);
        bannerCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoard.popupWindow.dismiss();
            }
        });
        // Tapping the banner card opens a fixed web page in whichever app handles ACTION_VIEW for
        // that URI.
        bannerCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.telecom.example/personal/campaigns/app/index.htm";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // bindViews must run first because getRights, deactivateButton and the listener below all
        // use the bound fields; the spinner itself is filled later, when the asynchronous rights
        // request succeeds.
        bindViews(view);
        getRights();
        addNavigationFragment();
        deactivateButton();
        sendButton.setOnClickListener(sendButtonClickListener);

        return view;
    }

    private void bindViews(View view) {
        spinner = (UPCSpiner) view.findViewById(R.id.rights_spinner);
        rights_spinner_layout = (LinearLayout) view.findViewById(R.id.rights_spinner_layout);
        rightPreferenceContainer = (LinearLayout) view.findViewById(R.id.right_preference_container);
        radioButtonsContainer = (LinearLayout) view.findViewById(R.id.radio_buttons_container);
        descriptionContainer = (LinearLayout) view.findViewById(R.id.right_description_container);
        sendButton = (LinearLayout) view.findViewById(R.id.send_button);
    }

    /**
     * Each branch of the handler calls groupServiceFinished with the same true flag passed to
     * groupServiceCalled, so the two calls stay paired on success and on failure.
     */
    private void getRights() {
        groupServiceCalled(true);
        ServiceClient.getRights(new AuthenticatedResponseHandler<GetRightsResponse>(GetRightsResponse.class, this) {
            @Override
            protected void onSuccess(GetRightsResponse response) {
                groupServiceFinished(true);
                // Only the status string "0" counts as success; a null status or any other value
                // shows the unavailable-data screen and leaves the spinner empty.
                if (response.getStatus() != null && response.getStatus().equals("0")) {
                    initSpinner(response.getRights());
                } else {
                    ((DashBoard) getActivity()).showResultFragment(true,
                            getActivity().getResources().getString(R.string.unavailable_data_header),
                            getActivity().getResources().getString(R.string.unavailable_data_message));
                }
            }

            @Override
            protected void onFailure(String errorCode) {
                groupServiceFinished(true);
                // An authentication error is left without the unavailable-data screen here.
                if (!errorCode.equals(CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS)) {
                    ((DashBoard) getActivity()).showResultFragment(true,
                            getActivity().getResources().getString(R.string.unavailable_data_header),
                            getActivity().getResources().getString(R.string.unavailable_data_message));
                }
            }
        });
    }

    View.OnClickListener sendButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setRight();
        }
    };

    /**
     * Uses false for the progress flag, where loading rights uses true. Status "0" shows the
     * success screen; any other status, and any failure except the authentication one, shows the
     * error screen.
     */
    private void setRight() {
        groupServiceCalled(false);
        ServiceClient.setRights(prepareSetRightsRequest(), new AuthenticatedResponseHandler<AbstractResponse>(AbstractResponse.class, this) {
            @Override
            protected void onSuccess(AbstractResponse response) {
                groupServiceFinished(false);
                if (response.getStatus() != null && response.getStatus().equals("0")) {
                    ((DashBoard) getActivity()).showResultFragment(true,
                            getActivity().getResources().getString(R.string.rights_page_success_header),
                            getActivity().getResources().getString(R.string.rights_page_success_message));
                } else {
                    ((DashBoard) getActivity()).showResultFragment(true,
                            getActivity().getResources().getString(R.string.rights_page_error_header),
                            getActivity().getResources().getString(R.string.rights_page_error_message));
                }
            }

            @Override
            protected void onFailure(String errorCode) {
                groupServiceFinished(false);
                if (!errorCode.equals(CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS)) {
                    ((DashBoard) getActivity()).showResultFragment(true,
                            getActivity().getResources().getString(R.string.rights_page_error_header),
                            getActivity().getResources().getString(R.string.rights_page_error_message));
                }
            }
        });
    }

    /**
     * The request carries an empty right number, the selected item's title and the note from
     * getRightNote; sending is only enabled from generateView, which runs after a selection.
     */
    private GdprSetRightRequestBO prepareSetRightsRequest() {
        GdprSetRightRequestBO gdprSetRightRequestBO = new GdprSetRightRequestBO();
        gdprSetRightRequestBO.setRightNumber("");
        gdprSetRightRequestBO.setRightTitle(spinner.getSelectedValue().getTitle());
        gdprSetRightRequestBO.setRightNote(getRightNote());
        return gdprSetRightRequestBO;
    }

    /**
     * Joins the option title, the checked radio button, that button's edit box and the preference
     * edit box. Example: title "Reason:", checked "Other" with box text "moved", no preference
     * box: the colon becomes a space, giving "Reason Other moved". Preference text is appended
     * directly, with no separator.
     */
    private String getRightNote() {
        StringBuilder finalNote = new StringBuilder();
        if (getOptionTitle() != null) {
            finalNote.append(getOptionTitle().getText().toString());
        }
        // With nothing checked the lookup finds no view and returns null, so the radio part of the
        // note is skipped.
        if (radioGroup != null && radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()) != null) {
            RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            if (checkedRadioButton != null) {
                // A trailing colon on the title is swapped for a space so the chosen option reads
                // as part of one sentence.
                if (String.valueOf(finalNote).endsWith(":")) {
                    finalNote = new StringBuilder(finalNote.substring(0, finalNote.length() - 1));
                    finalNote.append(" ");
                }
                finalNote.append(String.valueOf(checkedRadioButton.getText()));
                // This space is added even when the button has no edit box, so such notes end with
                // a trailing space.
                finalNote.append(" ");
                if (radioGroup.getEditTextCorespondingToRadioButton(checkedRadioButton.getId()) != null) {
                    finalNote.append(radioGroup.getEditTextCorespondingToRadioButton(checkedRadioButton.getId()).getText());
                }
            }
        }
        if (getPreferenceEditText() != null) {
            finalNote.append(String.valueOf(getPreferenceEditText().getText()));
        }
        return String.valueOf(finalNote);
    }

    /**
     * The items are copied into a list of the spinner's item model, so GdprRightsInfoList objects
     * go straight into the adapter; onItemSelected later casts them back.
     */
    private void initSpinner(List<GdprRightsInfoList> rightsList) {
        ArrayList<com.quadavel.view.custom.spinner.UPCSpinnerItemModel> rights = new ArrayList<>();
        rights.addAll(rightsList);
        RightsAdapter rightsAdapter = new RightsAdapter(getActivity(), R.layout.fragment_rights_on_personal_data_title, rights);
        spinner.setAdapter(rightsAdapter);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setOnTouchListener(onTouchListener);
        // The spinner's popup is anchored to the surrounding frame layout, not to the spinner
        // view.
        spinner.initPopupWindows(getContext(), rights_spinner_layout);
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            rights_spinner_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
            // The cast holds because initSpinner fills the adapter only with GdprRightsInfoList
            // items.
            generateView((GdprRightsInfoList) spinner.getAdapter().getItem(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            rights_spinner_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
        }
    };

    /**
     * Returns false so the spinner still receives the touch and opens as usual; only the frame's
     * background changes, when the finger lifts.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                rights_spinner_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            }
            return false;
        }
    };

    /**
     * Clearing and disabling come first so no views or enabled state carry over from the previous
     * right; the inputs are then rebuilt in order as preference, radio buttons, description.
     */
    private void generateView(GdprRightsInfoList currentRight) {
        clearContainers();
        deactivateButton();

        List<ObservedView> validationItems = new ArrayList<>();
        displayRightPreference(validationItems, currentRight.getRightPreferences());

        displayRadioButtons(validationItems, currentRight);

        displayDescription(currentRight);

        // A right with only a description produces no validation items, so the button is enabled
        // at once.
        if (validationItems.isEmpty()) {
            activateButton();
        } else {
            // A raw list is used because the observables emit different value types, which
            // formValidationFunction tells apart at run time.
            List observables = new ArrayList<>();
            for (ObservedView observedView : validationItems) {
                observables.add(observedView.getObservable());
            }
            // combineLatest emits only after every source has emitted at least once, so the button
            // stays inactive until each validated input has produced a value.
            Observable.combineLatest(observables, formValidationFunction).subscribe(buttonActivationObserver);
        }
        // initObservable is called only after the combined subscription exists.
        for (ObservedView observedView : validationItems) {
            observedView.initObservable();
        }
    }

    /**
     * The edit box is added only together with a title; a preference with a null title adds
     * nothing, not even an edit box.
     */
    private void displayRightPreference(List<ObservedView> validationItems, RightPreference rightPreferences) {
        if (rightPreferences != null && rightPreferences.getOptionTitle() != null) {
            rightPreferenceContainer.addView(getTextView(rightPreferences.getOptionTitle()));
            if (rightPreferences.isEditTextAvailable()) {
                BaseObservedEditText baseObservedEditText = getEditText();
                validationItems.add(baseObservedEditText);
                rightPreferenceContainer.addView(baseObservedEditText);
            }

        }
    }

    /**
     * Returns the first edit box child, or null when the current right has no preference box.
     */
    private EditText getPreferenceEditText() {
        if (rightPreferenceContainer.getChildCount() != 0) {
            for (int i = 0; i < rightPreferenceContainer.getChildCount(); i++) {
                if (rightPreferenceContainer.getChildAt(i) instanceof BaseObservedEditText) {
                    return (EditText) rightPreferenceContainer.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * The title is added before any edit box, so the first TextView child found is the option
     * title.
     */
    private TextView getOptionTitle() {
        if (rightPreferenceContainer.getChildCount() != 0) {
            for (int i = 0; i < rightPreferenceContainer.getChildCount(); i++) {
                if (rightPreferenceContainer.getChildAt(i) instanceof TextView) {
                    return (TextView) rightPreferenceContainer.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Each checkbox becomes one radio button paired with an edit box or with null; edit boxes are
     * validated individually, and the group is added last so a selection is also required.
     */
    private void displayRadioButtons(List<ObservedView> validationItems, GdprRightsInfoList currentRight) {
        if (currentRight.getCheckboxes() != null && !currentRight.getCheckboxes().isEmpty()) {
            radioGroup = getRadioGroup();
            for (GdprRightsCheckbox rightsCheckbox : currentRight.getCheckboxes()) {
                RadioButton radioButton = getRadioButton(rightsCheckbox);
                BaseObservedEditText baseObservedEditText = null;
                if (rightsCheckbox.getIsEditTextAvailable()) {
                    baseObservedEditText = getEditText();
                    validationItems.add(baseObservedEditText);
                }
                radioGroup.addRadioButtonWithEditText(radioButton, baseObservedEditText);
            }
            validationItems.add(radioGroup);
            radioButtonsContainer.addView(radioGroup);
        }
    }

    /**
     * A null or empty description adds no view.
     */
    private void displayDescription(GdprRightsInfoList currentRight) {

        if (currentRight.getPreferenceDescription() != null && !currentRight.getPreferenceDescription().isEmpty()) {
            descriptionContainer.addView(getTextView(currentRight.getPreferenceDescription()));
        }
    }

    /**
     * Server text is HTML-unescaped before display, so "&amp;" shows as "&".
     */
    private TextView getTextView(String stringText) {
        QuadaVelTextView mTextView = new QuadaVelTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin from activity_vertical_margin spaces out every dynamically added view;
        // the edit boxes, radio group and buttons use the same margin.
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        mTextView.setLayoutParams(layoutParams);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setText(StringEscapeUtils.unescapeHtml4(stringText));
        return mTextView;
    }

    /**
     * Builds a 100dp-tall multi-line input, converted to pixels, with text aligned to the top. The
     * gray border turns green while it has focus.
     */
    private BaseObservedEditText getEditText() {
        BaseObservedEditText baseObservedEditText = new BaseObservedEditText(getContext(), false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Utils.convertDpToPixel(getContext(), 100));
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        baseObservedEditText.setLayoutParams(layoutParams);
        baseObservedEditText.setBackground(getResources().getDrawable(R.drawable.gray_default_input_border));
        baseObservedEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    baseObservedEditText.setBackground(getResources().getDrawable(R.drawable.green_ontouch_input_border));
                } else {
                    baseObservedEditText.setBackground(getResources().getDrawable(R.drawable.gray_default_input_border));
                }
            }
        });
        baseObservedEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        baseObservedEditText.setGravity(Gravity.TOP);
        return baseObservedEditText;
    }

    private ObservedRadioGroup getRadioGroup() {
        ObservedRadioGroup observedRadioGroup = new ObservedRadioGroup(getContext(), true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        observedRadioGroup.setLayoutParams(layoutParams);
        return observedRadioGroup;
    }

    private RadioButton getRadioButton(GdprRightsCheckbox rightsCheckbox) {
        RadioButton radioButton = new RadioButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(StringEscapeUtils.unescapeHtml4(rightsCheckbox.getCheckboxTitle()));
        return radioButton;
    }

    /**
     * Returns Boolean false at the first failing value: a validation code that is neither success
     * nor not-required, or a radio group with no selection. Example: a filled edit box plus a
     * group with nothing checked gives false.
     */
    private FuncN<Object> formValidationFunction = new FuncN<Object>() {
        @Override
        public Object call(Object... values) {
            for (Object value : values) {
                if (value instanceof ValidationResultModel) {
                    ValidationResultModel validationResultModel = (ValidationResultModel) value;
                    // Any code but these two blocks sending. Values of other types are ignored.
                    if (validationResultModel.getValidationResultCode() != ValidationFunctions.SUCCESS_VALIDATION_CODE && validationResultModel.getValidationResultCode() != Constants.NOT_REQUIRE_VALIDATION) {
                        return false;
                    }
                }
                if (value instanceof ObservedRadioGroup.ObservedRadioGroupResult) {
                    if (!((ObservedRadioGroup.ObservedRadioGroupResult) value).isAnyButtonSelected()) {
                        return false;
                    }
                }
            }
            return true;
        }
    };

    /**
     * Drives the button from the combined validation result; an error is only logged, so the
     * button keeps whatever state it last had.
     */
    private Observer<Boolean> buttonActivationObserver = new Observer<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Log.d("DataSubjectRights","onError() :" + e);
        }

        @Override
        public void onNext(Boolean buttonActivation) {
            if (buttonActivation) {
                activateButton();
            } else {
                deactivateButton();
            }
        }
    };

    /**
     * Empties all three dynamic containers before a new right is drawn, so inputs from the
     * previous right never mix with the new ones.
     */
    private void clearContainers() {
        rightPreferenceContainer.removeAllViews();
        radioButtonsContainer.removeAllViews();
        descriptionContainer.removeAllViews();
        // the previous right's radio group must not feed into the next note
        radioGroup = null;
    }

    /**
     * The background and the enabled flag always change together, so the button never looks active
     * while it is disabled.
     */
    private void deactivateButton() {
        sendButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_inactive_button));
        sendButton.setEnabled(false);
    }

    private void activateButton() {
        sendButton.setBackground(getResources().getDrawable(R.drawable.background_vfred_button));
        sendButton.setEnabled(true);
    }

    /**
     * replace, not add, so inflating the view again puts one NavigationFragment in the container
     * instead of stacking several.
     */
    private void addNavigationFragment() {
        getChildFragmentManager().beginTransaction().replace(R.id.navigation_container, new NavigationFragment()).commit();
    }

    /**
     * Shows PopupDialogFragmenet initialised with the "connectionProblem" key on the activity's
     * fragment manager.
     */
    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
        popupDialogFragmenet.init("connectionProblem", null);
        popupDialogFragmenet.show(fm, "Popup Fragment");
    }

}
