package com.quadavel.services.object;

import java.util.List;

/**
 * content holds HTML snippets for the banners.
 */
public class GetContentResponse extends AbstractResponse {

	private List<String> content;

	public List<String> getContent() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}
}
