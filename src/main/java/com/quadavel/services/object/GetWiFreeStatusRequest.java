/*
 * Session request with no fields of its own, only SimpleRequest's token and customer id.
 */
package com.quadavel.services.object;

public class GetWiFreeStatusRequest extends SimpleRequest {
}
