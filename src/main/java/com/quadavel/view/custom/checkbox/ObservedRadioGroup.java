/*
 * Builds a radio group in which each button may own a BaseObservedEditText that is visible only
 * while that button is checked, and publishes the checked id on every check change.
 * addRadioButtonWithEditText adds the button and its field as children and records the pair under
 * the button's id, so ids must be set and distinct before adding. Check changes are published only
 * after initObservable installs the listener, which the constructors do only when the flag is
 * true.
 */
package com.quadavel.view.custom.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quadavel.view.custom.BaseObservedEditText;
import com.quadavel.view.custom.ObservedView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Class used to set RadioButton with input fields
 */

public class ObservedRadioGroup extends RadioGroup implements ObservedView {
    private PublishSubject<ObservedRadioGroup.ObservedRadioGroupResult> publishSubject;
    /**
     * Values may be null for buttons added without a field; lookups, hide and show all tolerate
     * null.
     */
    private Map<Integer, BaseObservedEditText> radioButtonBaseObservedEditTextMap = new HashMap<>();
    private boolean initObservableInConstructor;

    public ObservedRadioGroup(Context context) {
        super(context);
        this.init();
    }

    public ObservedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ObservedRadioGroup(Context context, boolean initObservableInConstructor) {
        super(context);
        this.initObservableInConstructor = initObservableInConstructor;
        this.init();
    }


    private void init(){
        publishSubject = PublishSubject.create();
        if (initObservableInConstructor){
            initObservable();
        }
    }

    /**
     * Hides every field, then shows only the one for the checked id. When the check is cleared,
     * checkedId is View.NO_ID, nothing matches, all stay hidden and isAnyButtonSelected is false.
     * Each hide makes a BaseObservedEditText emit NOT_REQUIRE_VALIDATION.
     */
    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            hideAllViewFromMap();
            showView(radioButtonBaseObservedEditTextMap.get(checkedId));
            // Emitted after the fields are updated, so subscribers see the new visibility.
            publishSubject.onNext(new ObservedRadioGroupResult(checkedId));
        }
    };




    @Override
    public void initObservable() {
        setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public Observable getObservable() {
        return publishSubject;
    }

    public void addRadioButtonWithEditText(RadioButton rb, BaseObservedEditText baseObservedEditText){
        addView(rb);
        if (baseObservedEditText != null) {
            addView(baseObservedEditText);
            // Fields start hidden until their button is checked; the hide goes through
            // BaseObservedEditText.setVisibility and so emits a result.
            hideView(baseObservedEditText);
        }
        // A button without an id is stored under View.NO_ID, and a repeated id replaces the
        // earlier pair.
        radioButtonBaseObservedEditTextMap.put(rb.getId(), baseObservedEditText);
    }

    public EditText getEditTextCorespondingToRadioButton(int id){
        // Null when the id has no field or was never added.
        return radioButtonBaseObservedEditTextMap.get(id);
    }

    private void hideAllViewFromMap(){
        for (Map.Entry<Integer, BaseObservedEditText> entry : radioButtonBaseObservedEditTextMap.entrySet())
        {
            hideView(entry.getValue());
        }
    }

    private void hideView(View v){
        if (v != null){
            v.setVisibility(GONE);
        }
    }

    private void showView(View v){
        if (v != null){
            v.setVisibility(VISIBLE);
            if (v instanceof EditText){
                ((EditText) v).getText().clear();
            }
        }
    }

    public class ObservedRadioGroupResult{
        int checkedRadioButtonId;

        public ObservedRadioGroupResult(int checkedRadioButtonId) {
            this.checkedRadioButtonId = checkedRadioButtonId;
        }

        public boolean isAnyButtonSelected(){
            return checkedRadioButtonId != View.NO_ID;
        }

        public int getCheckedRadioButtonId() {
            return checkedRadioButtonId;
        }

        public void setCheckedRadioButtonId(int checkedRadioButtonId) {
            this.checkedRadioButtonId = checkedRadioButtonId;
        }
    }
}
