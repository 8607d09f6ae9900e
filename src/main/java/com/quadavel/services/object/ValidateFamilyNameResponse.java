/*
 * Answer to the family name check, with only the inherited status.
 */
package com.quadavel.services.object;

public class ValidateFamilyNameResponse extends AbstractResponse {
}
