/*
 * Views that expose an Observable of results, plus a method that starts feeding it.
 */
package com.quadavel.view.custom;

import rx.Observable;

public interface ObservedView {

    Observable getObservable();

    void initObservable();
}
