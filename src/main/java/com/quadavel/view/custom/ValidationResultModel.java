/*
 * Mutable pair of a result code from ValidationFunctions or Constants and an optional message,
 * produced by validation and emitted by the observed fields.
 */
package com.quadavel.view.custom;

public class ValidationResultModel {
    private int validationResultCode;

    /**
     * Null when there is nothing to show, as for every success result.
     */
    private String errorMessage;

    public ValidationResultModel(int validationResultCode, String errorMessage) {
        this.validationResultCode = validationResultCode;
        this.errorMessage = errorMessage;
    }

    public int getValidationResultCode() {
        return validationResultCode;
    }

    public void setValidationResultCode(int validationResultCode) {
        this.validationResultCode = validationResultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
