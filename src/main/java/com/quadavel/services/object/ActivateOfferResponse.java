/*
 * Answer to an offer activation, with nothing beyond the inherited status.
 */
package com.quadavel.services.object;

public class ActivateOfferResponse extends AbstractResponse {
}
