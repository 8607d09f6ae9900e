package com.quadavel.fragment.digitaltv;

import com.quadavel.services.object.AbstractResponse;

/**
 * Answer of a household device delete.
 */
public class DeleteResponse extends AbstractResponse {
}
