/*
 * Publishes validation results for an input field's text through a PublishSubject that callers
 * reach via getObservable. When built with the flag true, each text change is checked by the
 * empty-or-too-long validation and emitted. Visibility changes emit too, so a hidden field reports
 * that it needs no check and a shown one reports its current text. A subscriber receives only the
 * results emitted after it subscribes.
 */
package com.quadavel.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.quadavel.utils.Constants;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Base class for inputfield
 */

public class BaseObservedEditText extends AppCompatEditText implements ObservedView {
    /**
     * Created in init; a PublishSubject keeps no past values, so subscribers must attach before
     * the results they need are emitted.
     */
    private PublishSubject<ValidationResultModel> stringPublishSubject;
    boolean initEditTextObservableInConstructor;

    public BaseObservedEditText(Context context, boolean initEditTextObservableInConstructor) {
        super(context);
        this.initEditTextObservableInConstructor = initEditTextObservableInConstructor;
        init();
    }

    private void init(){
        stringPublishSubject = PublishSubject.create();
        if (initEditTextObservableInConstructor){
            initObservable();
        }
    }

    @Override
    public void initObservable() {
        // RxTextView emits the current text as soon as it is subscribed; skip(1) drops that value,
        // so only real edits emit.
        RxTextView.textChanges(this)
                .skip(1)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Empty text gives EMPTY_CODE, 81 or more characters give
                        // ERROR_VALIDATION_CODE, and anything else gives SUCCESS_VALIDATION_CODE.
                        sendResult(ValidationFunctions.getEmptyValidationFunction().call(String.valueOf(charSequence)));
                    }
                });
    }

    private void sendResult(ValidationResultModel validationResultModel){
        stringPublishSubject.onNext(validationResultModel);
    }

    @Override
    public Observable getObservable() {
        return stringPublishSubject;
    }

    /**
     * Hiding emits NOT_REQUIRE_VALIDATION with no message, which is none of the ValidationFunctions
     * codes, so listeners can tell a hidden field apart. Showing again re-validates the current text.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE || visibility == INVISIBLE){
            sendResult(new ValidationResultModel(Constants.NOT_REQUIRE_VALIDATION, null));
        } else {
            sendResult(ValidationFunctions.getEmptyValidationFunction().call(String.valueOf(getText())));

        }
    }


}
