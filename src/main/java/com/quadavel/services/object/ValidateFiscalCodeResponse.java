/*
 * Answer to the fiscal code check, with only the inherited status.
 */
package com.quadavel.services.object;

public class ValidateFiscalCodeResponse extends AbstractResponse {
}
