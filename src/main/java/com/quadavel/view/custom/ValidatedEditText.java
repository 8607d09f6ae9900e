/*
 * Validates an input field's text with a supplied function on each text change and focus change,
 * sets the border drawable and state from the result, and emits every result through
 * getObservable. Until the first text change, results only choose the focused or default border by
 * focus; after it, any non-success code shows the warning border. Text changes are observed only
 * after initObservable runs, which the constructors taking attributes never call. init replaces
 * the subject, so getObservable must be called after setValidationFunc.
 */
package com.quadavel.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.upc.quadavel.ro.R;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class ValidatedEditText extends AppCompatEditText implements ObservedView {
    private PublishSubject<ValidationResultModel> stringPublishSubject;
    /**
     * Set by the first text change after initObservable and never reset; before that, a failing
     * result does not show a warning.
     */
    private boolean startTyping = false;
    /**
     * Mirrors the border last applied, and is read through getState.
     */
    private State state = State.DEFAULT_STATE;
    Func1<String, ValidationResultModel> validationFunc;
    private boolean initEditTextObservableInConstructor;

    enum State {
        DEFAULT_STATE,
        WARNING_STATE,
        FOCUSED_STATE
    }

    public State getState() {
        return state;
    }

    public ValidatedEditText(Context context) {
        this(context, null);
    }

    public ValidatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public ValidatedEditText(Context context, Func1<String, ValidationResultModel> validationFunc, boolean initEditTextObservableInConstructor) {
        super(context);
        this.validationFunc = validationFunc;
        this.initEditTextObservableInConstructor = initEditTextObservableInConstructor;
        init();
    }

    public ValidatedEditText setValidationFunc(Func1<String, ValidationResultModel> validationFunc){
        this.validationFunc = validationFunc;
        // Re-running init also re-installs the focus listener and, if the flag is set, subscribes
        // to text changes again.
        init();
        return this;
    }

    public void init(){
        stringPublishSubject = PublishSubject.create();
        setOnFocusChangeListener(onFocusChangeListener);
        if (initEditTextObservableInConstructor){
            initObservable();
        }
    }


    @Override
    public Observable getObservable() {
        return stringPublishSubject;
    }

    /**
     * Validates on every focus change, gained or lost, so the border follows focus, once a
     * validation function is set.
     */
    OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Without a validation function, focus changes neither redraw the border nor emit.
            if (validationFunc != null) {
                onValidationResult(validationFunc.call(ValidatedEditText.this.getText().toString()));
            }
        }
    };

    @Override
    public void initObservable() {
        RxTextView.textChanges(this)
                .skip(1)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Set before validating, so this first edit can already show a warning.
                        startTyping = true;
                        if (validationFunc != null) {
                            ValidationResultModel validationResultModel = validationFunc.call(String.valueOf(charSequence));
                            onValidationResult(validationResultModel);
                        }

                    }
                });
    }

    private void onValidationResult(ValidationResultModel validationResultModel) {
        if (startTyping) {
            // For example, clearing the field after typing, with the empty-check function, yields
            // EMPTY_CODE, so the warning border is shown.
            if (validationResultModel.getValidationResultCode() == ValidationFunctions.SUCCESS_VALIDATION_CODE) {
                setCurrentFocus();
            } else {
                onWarning();
            }
        } else {
            setCurrentFocus();
        }
        // Emitted after the border is updated, whichever branch ran.
        stringPublishSubject.onNext(validationResultModel);
    }



    private void setCurrentFocus() {
        // Picks between the focused and default border by current focus, so a valid field keeps
        // the border that matches its focus.
        if (hasFocus()) {
            onFocus();
        } else {
            onFocusOut();
        }
    }

    private void onFocusOut() {
        state = State.DEFAULT_STATE;
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.input_default_border));
    }

    private void onFocus() {
        state = State.FOCUSED_STATE;
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.input_focused_border));
    }

    private void onWarning() {
        state = State.WARNING_STATE;
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.input_warning_border));
    }


}
