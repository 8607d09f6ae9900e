package com.quadavel.services.object;

/**
 * Status "0" done, "1" e-mail already used, "2" wrong input data.
 */
public class StartConsumingWiFreeResponse extends AbstractResponse {
}
