package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;

/**
 * Account part of the backend stand-in: customer details, messages, alert settings, assistance topics and
 * feedback, banner content, GDPR consents and rights, push token registration.
 */
final class AccountApi {

	private AccountApi() {
	}

	static void register(final BackendStandIn s) {
		s.on("POST", "/api/roal/getResidentialCustomerDetails", true, c -> {
			ObjectNode r = s.ok().put("contactType", c.customer.path("contactType").asText())
					.put("customerId", c.customer.path("customerId").asText()).put("token", c.token);
			r.setAll((ObjectNode) c.customer.get("details").deepCopy());
			return r;
		});
		s.on("POST", "/api/home/getMessages", true, c -> {
			if (c.body.has("messageId")) {
				ObjectNode m = message(c.customer, c.body.path("messageId").asInt());
				if (m == null) {
					return s.status("13");
				}
				m.put("status", 1);
				return s.ok().put("body", m.path("body").asText());
			}
			ArrayNode list = s.mapper.createArrayNode();
			for (JsonNode m : c.customer.get("messages")) {
				list.add(((ObjectNode) m.deepCopy()).without("body"));
			}
			ObjectNode r = s.ok();
			r.set("messages", list);
			return r;
		});
		s.on("POST", "/api/home/getNotificationStatus", true, c -> {
			ArrayNode alerts = s.mapper.createArrayNode();
			JsonNode d = c.customer.get("details");
			for (JsonNode a : c.customer.get("alerts")) {
				alerts.add(((ObjectNode) a.deepCopy()).put("customerId", c.customer.path("customerId").asText())
						.put("email", d.path("email").asText()).put("mobilePhoneNumber", d.path("mobilePhoneNumber").asText()));
			}
			ObjectNode r = s.ok();
			r.set("alerts", alerts);
			return r;
		});
		s.on("POST", "/api/home/setNotificationStatus", true, c -> {
			String state = c.field("state");
			for (JsonNode a : c.customer.get("alerts")) {
				if (a.path("notificationId").asText().equals(c.field("alertId")) && ("1".equals(state) || "0".equals(state))) {
					((ObjectNode) a).put("pushFlag", Integer.parseInt(state));
					if (c.field("day") != null && !c.field("day").isEmpty()) {
						((ObjectNode) a).put("day", c.field("day"));
					}
					return s.ok();
				}
			}
			return s.status("13");
		});
		s.on("POST", "/api/home/getTopics", true, c -> {
			ObjectNode r = s.ok();
			r.set("topics", s.data.get("topics").get("true".equals(c.field("isCustTypeB2B")) ? "B2B" : "B2C"));
			return r;
		});
		s.on("POST", "/api/home/sendFeedback", true, c -> {
			if (c.field("subject") == null || c.field("message") == null) {
				return s.status("13");
			}
			ArrayNode kept = BackendStandIn.array(c.customer, "feedback");
			String ticket = "T" + c.customer.path("customerId").asText() + "-" + (kept.size() + 1);
			ObjectNode f = kept.addObject().put("ticket", ticket).put("received", LocalDateTime.now().toString());
			f.setAll((ObjectNode) c.body.deepCopy());
			f.remove("token");
			if (!f.has("email")) {
				// the B2C form has no contact fields: the reply goes to the account's own contact details
				JsonNode d = c.customer.get("details");
				f.put("email", d.path("email").asText()).put("phone", d.path("mobilePhoneNumber").asText())
						.put("name", d.path("firstName").asText() + " " + d.path("familyName").asText());
			}
			return s.ok().put("serviceDescription", "Request " + ticket + " registered");
		});
		s.on("POST", "/api/home/getContent", true, c -> {
			JsonNode position = s.data.get("content").get(String.valueOf(c.field("positionId")));
			if (position == null) {
				return s.status("13");
			}
			String b2b = c.field("isCustTypeB2B");
			ObjectNode r = s.ok();
			r.set("content", position.get("true".equals(b2b) || "B2B".equals(b2b) ? "B2B" : "B2C"));
			return r;
		});
		s.on("POST", "/api/home/getConsents", true, c -> {
			ObjectNode r = s.ok();
			r.set("consents", c.customer.get("consents"));
			return r;
		});
		s.on("POST", "/api/home/setConsents", true, c -> {
			JsonNode sent = c.body.path("consents");
			for (JsonNode one : sent) {
				String value = one.path("consentValue").asText();
				if (channel(c.customer, one.path("consentName").asText(), one.path("consentChannel").asText()) == null
						|| !("Da".equals(value) || "Nu".equals(value))) {
					return s.status("1");
				}
			}
			for (JsonNode one : sent) {
				channel(c.customer, one.path("consentName").asText(), one.path("consentChannel").asText()).put("state", one.path("consentValue").asText());
			}
			return s.ok();
		});
		s.on("POST", "/api/home/getRights", true, c -> {
			ObjectNode r = s.ok();
			r.set("rights", s.data.get("rights"));
			return r;
		});
		s.on("POST", "/api/home/setRights", true, c -> {
			for (JsonNode right : s.data.get("rights")) {
				if (right.path("title").asText().equals(c.field("rightTitle"))) {
					BackendStandIn.array(c.customer, "rightRequests").addObject().put("titleKey", right.path("titleKey").asText())
							.put("rightNote", c.field("rightNote")).put("received", LocalDateTime.now().toString());
					return s.ok();
				}
			}
			return s.status("1");
		});
		s.on("POST", "/api/home/registerDevice", true, c -> {
			String deviceToken = c.field("deviceToken");
			if (deviceToken == null || deviceToken.isEmpty()) {
				return s.status("13");
			}
			ArrayNode tokens = BackendStandIn.array(c.customer, "pushTokens");
			for (JsonNode t : tokens) {
				if (t.asText().equals(deviceToken)) {
					return s.ok();
				}
			}
			tokens.add(deviceToken);
			return s.ok();
		});
	}

	static ObjectNode message(ObjectNode customer, int id) {
		for (JsonNode m : customer.path("messages")) {
			if (m.path("id").asInt() == id) {
				return (ObjectNode) m;
			}
		}
		return null;
	}

	static ObjectNode channel(ObjectNode customer, String consentKey, String channelKey) {
		for (JsonNode consent : customer.path("consents")) {
			if (consent.path("consentKey").asText().equals(consentKey)) {
				for (JsonNode ch : consent.path("channels")) {
					if (ch.path("channelKey").asText().equals(channelKey)) {
						return (ObjectNode) ch;
					}
				}
			}
		}
		return null;
	}
}
