/*
 * Response wrapping the list of secret questions.
 */
package com.quadavel.services.object;

import com.quadavel.domain.SecretQuestion;

import java.util.List;

public class GetSecretQuestionsResponse extends AbstractResponse {
	
	/**
	 * Null until setSecretQuestions is called.
	 */
	private List<SecretQuestion> secretQuestions;

	public List<SecretQuestion> getSecretQuestions() {
		return secretQuestions;
	}

	public void setSecretQuestions(List<SecretQuestion> secretQuestions) {
		this.secretQuestions = secretQuestions;
	}

	
	
	
}
