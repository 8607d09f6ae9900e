package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Billing part of the backend stand-in: bills, balance, payment history, saved cards, e-bill, payment
 * agreement/confirmation; and a stand-in for the card payment gateway's hosted page (/order/lu.php, the path of
 * the gateway's page), which declines unless test code switched it to accept, then redirects to the
 * return URL /paymentinit?... that the app hands to initializePaymentSubmit.
 */
final class BillingApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	/** The card the gateway stand-in charges (its page takes no card details from the app). */
	private static final String GATEWAY_CARD_MASK = "**** **** **** 1111";
	private static final String GATEWAY_CARD_EXPIRY = "12/30";

	private BillingApi() {
	}

	static void register(final BackendStandIn s) {
		s.on("POST", "/api/home/getInvoices", true, c -> {
			ArrayNode invoices = s.mapper.createArrayNode();
			for (JsonNode b : c.customer.get("bills")) {
				invoices.add(((ObjectNode) b.deepCopy()).put("invoiceUrl", s.base + "/invoice/" + b.path("invoiceNumber").asText()));
			}
			ObjectNode r = s.ok();
			r.set("invoices", invoices);
			return r;
		});
		s.on("GET", "/invoice/([^/]+)", false, c -> {
			JsonNode bill = null;
			String customerId = s.sessions.get(String.valueOf(c.param("token")));
			for (JsonNode b : customerId == null ? s.mapper.createArrayNode() : s.customer(customerId).get("bills")) {
				bill = b.path("invoiceNumber").asText().equals(c.path.group(1)) ? b : bill;
			}
			if (bill == null) {
				return BackendStandIn.Reply.page(404, "Invoice", "<h1>Invoice not found</h1>");
			}
			return BackendStandIn.Reply.page(200, "Invoice", "<h1>Invoice " + BackendStandIn.esc(c.path.group(1)) + "</h1><p>Issued "
					+ bill.path("dateIssued").asText() + ", due " + bill.path("dueDate").asText() + ": "
					+ bill.path("currentInvoiceAmount").asText() + " lei</p>");
		});
		s.on("POST", "/api/home/getCurrentAmount", true, c -> s.ok().put("amount", money(due(c.customer))));
		s.on("POST", "/api/collection/doPaymentAgreement/getBalanceAmount", true, c -> s.ok()
				.put("balanceAmount", money(due(c.customer))).put("isDirectDebit", c.customer.path("directDebit").asBoolean()));
		s.on("POST", "/api/roal/getCustomerStatus", true, c -> {
			ObjectNode r = s.ok();
			r.set("billPeriod", c.customer.get("billPeriod"));
			r.putObject("balance");
			return r.put("suspended", c.customer.path("terminated").asBoolean());
		});
		s.on("POST", "/api/roal/getCustomerEBillSubscription", true, c -> {
			JsonNode e = c.customer.path("eBill");
			ObjectNode r = s.ok().put("subscribedToEBill", e.path("subscribed").asBoolean());
			r.set("email", e.get("email"));
			return r;
		});
		s.on("POST", "/api/roal/setCustomerEBillSubscription", true, c -> {
			boolean on = c.body.path("eBill").asBoolean();
			String email = c.field("email");
			if (on && (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
				return s.ok().put("result", false);
			}
			((ObjectNode) c.customer.get("eBill")).put("subscribed", on).put("email", on ? email : null);
			return s.ok().put("result", true);
		});
		s.on("POST", "/api/roal/getPaymentHistory", true, c -> {
			ObjectNode r = s.ok();
			r.putObject("paymentHistory").set("payments", c.customer.get("payments").deepCopy());
			return r;
		});
		s.on("POST", "/api/home/getCardToken", true, c -> {
			ObjectNode r = s.ok();
			JsonNode cards = c.customer.get("cards");
			r.set("tokens", cards.get("tokens").deepCopy());
			// the app reads payontime.get(0) whenever payontime is present
			if (cards.get("payontime").size() > 0) {
				r.set("payontime", cards.get("payontime").deepCopy());
			}
			return r;
		});
		s.on("POST", "/api/home/getPaymentInputs", true, c -> paymentInputs(s, c));
		s.on("POST", "/order/lu\\.php", false, c -> gateway(s, c));
		s.on("GET", "/paymentinit", false, c -> BackendStandIn.Reply.page(200, "Payment", "<h1>Payment processed</h1>"));
		s.on("POST", "/api/home/initializePaymentSubmit", true, c -> {
			ObjectNode order = s.orders.get(queryParam(c.field("queryParameters"), "ORDER_REF"));
			if (order == null || !order.path("customerId").asText().equals(c.customer.path("customerId").asText())) {
				return s.status("1").put("error", "Unknown payment");
			}
			String decision = order.path("decision").asText(null);
			if (!"ACCEPTED".equals(decision)) {
				return s.status("1").put("error", decision == null ? "Payment not completed" : "Payment declined by the card issuer");
			}
			if (!order.path("settled").asBoolean()) {
				order.put("settled", true);
				pay(s, c.customer, new BigDecimal(order.path("amount").asText()));
				keepCard(c.customer, order);
			}
			return s.ok().put("sum", order.path("amount").asText());
		});
		s.on("POST", "/api/collection/doPaymentAgreement", true, c -> {
			// the amount to postpone may not exceed what is due; one agreement at a time
			BigDecimal amount = amount(c.field("amount"));
			BigDecimal due = due(c.customer);
			if (amount == null || amount.signum() <= 0 || amount.compareTo(due) > 0 || c.customer.path("paymentAgreements").size() > 0) {
				return s.status("NOK");
			}
			BackendStandIn.array(c.customer, "paymentAgreements").addObject().put("amount", money(amount)).put("date", LocalDate.now().format(DAY));
			return s.ok();
		});
		s.on("POST", "/api/collection/doPaymentConfirmation", true, c -> {
			BigDecimal amount = amount(c.field("amount"));
			if (amount == null || amount.signum() <= 0) {
				return s.status("1");
			}
			// nothing due, or a confirmation already waits for the payment to arrive
			if (due(c.customer).signum() <= 0 || c.customer.path("paymentConfirmations").size() > 0) {
				return s.status("NOK");
			}
			BackendStandIn.array(c.customer, "paymentConfirmations").addObject().put("amount", money(amount)).put("date", LocalDate.now().format(DAY));
			return s.ok();
		});
	}

	/** The form inputs for the gateway page, a saved-card payment, or the removal of a saved card. */
	private static Object paymentInputs(BackendStandIn s, BackendStandIn.Call c) {
		ObjectNode cards = (ObjectNode) c.customer.get("cards");
		String operation = c.field("operation");
		String cardId = c.field("tokenCardId");
		if ("delToken".equals(operation)) {
			for (String kind : new String[] {"tokens", "payontime"}) {
				for (Iterator<JsonNode> it = cards.get(kind).iterator(); it.hasNext(); ) {
					if (it.next().path("id").asText().equals(cardId)) {
						it.remove();
						return s.ok().put("html", "");
					}
				}
			}
			return s.status("13");
		}
		String amt = c.field("amt");
		if (amt == null || amt.trim().isEmpty()) {
			return s.status("411");
		}
		BigDecimal amount = amount(amt);
		if (amount == null) {
			return s.status("412");
		}
		if (amount.signum() <= 0) {
			return s.status("416");
		}
		String ref = "ORD" + (++s.counter);
		if ("payToken".equals(operation)) {
			boolean known = false;
			for (JsonNode t : cards.get("tokens")) {
				known |= t.path("id").asText().equals(cardId);
			}
			if (!known) {
				return s.ok().put("html", "<payTokenResultMessage>Unknown card</payTokenResultMessage>");
			}
			if (!s.gatewayAccepts) {
				return s.ok().put("html", "<payTokenResultMessage>Payment declined by the card issuer</payTokenResultMessage>");
			}
			pay(s, c.customer, amount);
			return s.ok().put("html", s.base + "/paymentinit?ORDER_REF=" + ref + "&RESULT=ACCEPTED&p=" + money(amount));
		}
		ObjectNode order = s.mapper.createObjectNode().put("ref", ref).put("customerId", c.customer.path("customerId").asText())
				.put("amount", money(amount)).put("tokenType", c.field("tokenType"))
				.put("dayOfMonth", c.field("dayOfMonth")).put("maxAmount", c.field("maxAmount"));
		s.orders.put(ref, order);
		StringBuilder html = new StringBuilder();
		String[][] inputs = {{"MERCHANT", "QUADAVEL"}, {"ORDER_REF", ref}, {"ORDER_DATE", LocalDate.now().toString()},
				{"ORDER_AMOUNT", money(amount)}, {"PRICES_CURRENCY", "RON"},
				{"PAY_METHOD", "MASTERPASS".equals(c.field("tokenType")) ? "MASTERPASS" : "CCVISAMC"},
				{"LU_ENABLE_TOKEN", c.body.path("checkPayByClick").asBoolean() ? "1" : "0"}, {"BACK_REF", s.base + "/paymentinit"}};
		for (String[] in : inputs) {
			html.append("<input type=\"hidden\" name=\"").append(in[0]).append("\" value=\"").append(BackendStandIn.esc(in[1])).append("\">");
		}
		return s.ok().put("html", html.toString());
	}

	/** The gateway's page: decides the order (declined unless switched to accept) and returns to BACK_REF. */
	private static Object gateway(BackendStandIn s, BackendStandIn.Call c) {
		ObjectNode order = s.orders.get(String.valueOf(c.param("ORDER_REF")));
		if (order == null || !order.path("amount").asText().equals(c.param("ORDER_AMOUNT")) || c.param("BACK_REF") == null) {
			return BackendStandIn.Reply.page(400, "Payment", "<h1>Invalid payment request</h1>");
		}
		if (!order.has("decision")) {
			order.put("decision", s.gatewayAccepts ? "ACCEPTED" : "DECLINED");
		}
		return BackendStandIn.Reply.redirect(c.param("BACK_REF") + "?ORDER_REF=" + order.path("ref").asText()
				+ "&RESULT=" + order.path("decision").asText());
	}

	/** After a paid order: pay-by-click keeps the card as a saved card, pay-on-time makes it the recurring setup. */
	private static void keepCard(ObjectNode customer, ObjectNode order) {
		ObjectNode cards = (ObjectNode) customer.get("cards");
		String id = order.path("ref").asText();
		if ("PAY_BY_CLICK".equals(order.path("tokenType").asText())) {
			BackendStandIn.array(cards, "tokens").addObject().put("id", "tok-" + id).put("mask", GATEWAY_CARD_MASK)
					.put("expirationDate", GATEWAY_CARD_EXPIRY);
		} else if ("PAY_ON_TIME".equals(order.path("tokenType").asText())) {
			cards.putArray("payontime").addObject().put("id", "pot-" + id).put("mask", GATEWAY_CARD_MASK)
					.put("expirationDate", GATEWAY_CARD_EXPIRY).put("dayOfMonth", order.path("dayOfMonth").asText())
					.put("maxAmount", order.path("maxAmount").asText());
		}
	}

	/** Applies a payment to the unpaid bills, oldest due date first; what is left stays as credit. */
	private static void pay(BackendStandIn s, ObjectNode customer, BigDecimal amount) {
		BigDecimal left = amount.add(new BigDecimal(customer.path("credit").asText("0")));
		List<ObjectNode> unpaid = new ArrayList<>();
		for (JsonNode b : customer.get("bills")) {
			if (b.path("status").asInt() != 0) {
				unpaid.add((ObjectNode) b);
			}
		}
		unpaid.sort((a, b) -> LocalDate.parse(a.path("dueDate").asText(), DateTimeFormatter.ofPattern("dd.MM.yyyy"))
				.compareTo(LocalDate.parse(b.path("dueDate").asText(), DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
		String invoice = "";
		for (ObjectNode b : unpaid) {
			BigDecimal value = new BigDecimal(b.path("currentInvoiceAmount").asText());
			if (left.compareTo(value) >= 0) {
				left = left.subtract(value);
				b.put("status", 0);
				invoice = invoice.isEmpty() ? b.path("invoiceNumber").asText() : invoice;
			}
		}
		customer.put("credit", money(left));
		BackendStandIn.array(customer, "payments").addObject().put("transactionDate", LocalDate.now().format(DAY))
				.put("invoiceNumber", invoice).put("amountString", money(amount)).put("amount", money(amount));
	}

	/** Sum of the unpaid bills less the credit, not below zero. */
	private static BigDecimal due(JsonNode customer) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonNode b : customer.get("bills")) {
			if (b.path("status").asInt() != 0) {
				sum = sum.add(new BigDecimal(b.path("currentInvoiceAmount").asText()));
			}
		}
		return sum.subtract(new BigDecimal(customer.path("credit").asText("0"))).max(BigDecimal.ZERO);
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim().replace(',', '.'));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String queryParam(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}
}
