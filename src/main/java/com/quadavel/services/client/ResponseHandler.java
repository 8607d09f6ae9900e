/*
 * clazz tells CustomJSONCallBack which type to parse the reply into, and onSuccess or onFailure
 * then receives the outcome.
 */
package com.quadavel.services.client;

public abstract class ResponseHandler<T> {

    private Class<T> clazz;

    public ResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(String errorCode);
}
