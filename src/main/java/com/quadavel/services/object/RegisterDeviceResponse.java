/*
 * Answer to registerDevice. RegistrationIntentService treats status "0" as the token having been
 * sent.
 */
package com.quadavel.services.object;

public class RegisterDeviceResponse extends AbstractResponse {
}
