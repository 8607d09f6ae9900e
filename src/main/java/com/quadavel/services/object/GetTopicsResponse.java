/*
 * Answer listing feedback topics. A topic's position in this list is the index that is sent back.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Topic;

import java.util.List;

public class GetTopicsResponse extends AbstractResponse {

	private List<Topic> topics;

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
}
