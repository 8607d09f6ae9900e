/*
 * Supplies validation functions that map text to a ValidationResultModel: EMPTY_CODE for an empty
 * string, ERROR_VALIDATION_CODE above 80 characters and SUCCESS_VALIDATION_CODE otherwise. Both
 * functions apply the same rules; the second also attaches a user-facing message to the two
 * failing codes.
 */
package com.quadavel.view.custom;

import rx.functions.Func1;

/**
 * functions used to validate inputfield content
 */

public class ValidationFunctions {
    public static final int EMPTY_CODE = 1;
    public static final int SUCCESS_VALIDATION_CODE = 0;
    public static final int ERROR_VALIDATION_CODE = 2;


    public static Func1<String, ValidationResultModel> getEmptyValidationFunction() {
        return new Func1<String, ValidationResultModel>() {
            @Override
            public ValidationResultModel call(String s) {

                // The input must not be null, since equals is called on it; a string of spaces
                // counts as non-empty.
                if(s.equals("")){
                    return new ValidationResultModel(EMPTY_CODE, null);
                } else if (s.length()> 80){
                    return new ValidationResultModel(ERROR_VALIDATION_CODE, null);
                }
                return new ValidationResultModel(SUCCESS_VALIDATION_CODE, null);
            }
        };
    }

    public static Func1<String, ValidationResultModel> getRightsDescriptionsValidationFunction() {
        return new Func1<String, ValidationResultModel>() {
            @Override
            public ValidationResultModel call(String s) {

                if(s.equals("")){
                    return new ValidationResultModel(EMPTY_CODE, "Te rugăm să scrii un subiect.");
                } else if (s.length()> 80){
                    return new ValidationResultModel(ERROR_VALIDATION_CODE, "A fost atinsă limita maximă de caractere.");
                }
                return new ValidationResultModel(SUCCESS_VALIDATION_CODE, null);
            }
        };
    }
}
