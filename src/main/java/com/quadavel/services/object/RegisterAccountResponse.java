/*
 * Answer to account registration, with only the inherited status.
 */
package com.quadavel.services.object;

public class RegisterAccountResponse extends AbstractResponse {
}
