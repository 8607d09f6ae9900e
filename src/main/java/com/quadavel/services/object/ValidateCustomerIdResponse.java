/*
 * Answer to the customer id check, with only the inherited status.
 */
package com.quadavel.services.object;

public class ValidateCustomerIdResponse extends AbstractResponse {
}
