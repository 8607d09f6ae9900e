/*
 * Response holding the customer's token cards and pay-on-time entries as two separate lists.
 */
package com.quadavel.services.object;

import com.quadavel.domain.PayOnTime;
import com.quadavel.domain.TokenCard;

import java.util.List;

public class GetTokenCardsResponse extends AbstractResponse {
	/**
	 * Package-private, so classes in this package can reach it without the accessors.
	 */
	List<TokenCard> tokens;

	public List<TokenCard> getTokens() {
		return tokens;
	}

	public void setTokens(List<TokenCard> tokens) {
		this.tokens = tokens;
	}

	public List<PayOnTime> getPayontime() {
		return payontime;
	}

	public void setPayontime(List<PayOnTime> payontime) {
		this.payontime = payontime;
	}

	/**
	 * Declared after its accessors; also package-private and null until set.
	 */
	List<PayOnTime> payontime;
}
