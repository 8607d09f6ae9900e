/*
 * Observer base that ignores completion and errors, so subclasses implement only onNext.
 */
package com.quadavel.view.custom;

import rx.Observer;

public abstract class InputValidationObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
