/*
 * Answer to the B2B customer details call, with only the inherited status.
 */
package com.quadavel.services.object;

public class GetB2BCustomerDetailsResponse extends AbstractResponse {
}
