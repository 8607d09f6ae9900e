package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Products part of the backend stand-in: products, offers and their activation, Wi-Free, installation at a new
 * address, Digital TV household devices, stores, localities, counties, the offer images (/img/*.png) and the
 * documents of the download host (the Wi-Free terms).
 */
final class ProductsApi {

	private ProductsApi() {
	}

	static void register(final BackendStandIn s) {
		s.on("POST", "/api/home/getProducts", true, c -> {
			ObjectNode r = s.ok();
			r.set("locations", c.customer.get("products"));
			return r;
		});
		s.on("POST", "/api/home/getCustomerOffers", true, c -> {
			ObjectNode r = s.ok();
			r.set("offers", withImages(s, c.customer.get("offers")));
			return r;
		});
		s.on("POST", "/api/home/getCustomerVASOffers", true, c -> {
			ObjectNode r = s.ok();
			r.set("vasOffers", withImages(s, c.customer.get("vasOffers")));
			return r;
		});
		s.on("POST", "/api/home/doActivateCustomerOffer", true, c -> activate(s, c, "offers", "packId"));
		s.on("POST", "/api/home/doActivateCustomerVASOffer", true, c -> activate(s, c, "vasOffers", "vasCode"));
		s.on("GET", "/img/([\\w-]+)\\.png", false, c -> {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color color = new Color(c.path.group(1).hashCode() & 0xFFFFFF);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					img.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			BackendStandIn.Reply r = new BackendStandIn.Reply();
			r.type = "image/png";
			r.bytes = out.toByteArray();
			return r;
		});
		s.on("POST", "/api/home/getWiFreeStatus", true, c -> s.ok().put("state", c.customer.path("wifree").path("state").asText())
				.put("customerNumber", c.customer.path("wifree").path("customerNumber").asText()));
		s.on("POST", "/api/home/startConsumingWiFree", true, c -> {
			String password = c.field("password");
			if (!"Residential".equals(c.customer.path("contactType").asText())) {
				return s.status("13");
			}
			if (password == null || password.length() < 6) {
				return s.status("2");
			}
			ObjectNode wifree = (ObjectNode) c.customer.get("wifree");
			if ("Disactivated".equals(wifree.path("state").asText())) {
				wifree.put("state", "Pending");
			}
			BackendStandIn.array(c.customer, "wifreePasswords").add(password);
			return s.ok();
		});
		s.on("POST", "/api/home/installNewAddress", true, c -> {
			for (String required : new String[] {"leadType", "lastName", "firstName", "phone", "county", "city", "street"}) {
				String v = c.field(required);
				if (v == null || v.trim().isEmpty()) {
					return s.status("2");
				}
			}
			boolean known = false;
			for (JsonNode city : s.data.get("counties").path(c.field("county"))) {
				known |= city.asText().equals(c.field("city"));
			}
			if (!known) {
				return s.status("2");
			}
			// the same lead (kind, e-mail and address) already on file is refused
			for (JsonNode earlier : c.customer.path("installRequests")) {
				boolean same = true;
				for (String k : new String[] {"leadType", "email", "county", "city", "street", "streetNumber"}) {
					same &= earlier.path(k).asText().equals(String.valueOf(c.field(k)));
				}
				if (same) {
					return s.status("13");
				}
			}
			ObjectNode kept = BackendStandIn.array(c.customer, "installRequests").addObject().put("received", LocalDateTime.now().toString());
			kept.setAll((ObjectNode) c.body.deepCopy());
			kept.remove("token");
			return s.ok();
		});
		s.on("GET", "(/[\\w-]+\\.ro)", false, c -> {
			// documents of the download host, such as the Wi-Free terms the terms page shows
			JsonNode doc = s.data.path("documents").get(c.path.group(1));
			return doc == null ? BackendStandIn.Reply.page(404, "Not found", "<h1>Not found</h1>")
					: BackendStandIn.Reply.page(200, doc.path("title").asText(), doc.path("html").asText());
		});
		s.on("GET", "/api/peal/customers/([^/]+)/household", false, c -> {
			ObjectNode cust = s.customer(c.path.group(1));
			ObjectNode r = s.ok();
			ObjectNode body = r.putObject("body");
			if (cust == null) {
				body.put("error", "Customer not found");
				return r;
			}
			JsonNode household = cust.get("household");
			int count = 0;
			for (JsonNode f : household.get("deviceFamilies")) {
				count += f.path("devices").size();
			}
			ObjectNode details = body.putNull("error").putObject("data").putObject("householdDetails");
			details.put("devicesLimit", Math.max(0, household.path("maxDevices").asInt() - count));
			details.set("deviceFamilies", household.get("deviceFamilies").deepCopy());
			return r;
		});
		s.on("DELETE", "/api/peal/customers/([^/]+)/household", false, c -> {
			ObjectNode cust = s.customer(c.path.group(1));
			for (JsonNode f : cust == null ? s.mapper.createArrayNode() : cust.get("household").get("deviceFamilies")) {
				if ("STB".equals(f.path("name").asText())) {
					continue;
				}
				for (Iterator<JsonNode> it = f.path("devices").iterator(); it.hasNext(); ) {
					if (it.next().path("id").asText().equals(c.param("deviceId"))) {
						it.remove();
						return s.ok();
					}
				}
			}
			return s.status("13");
		});
		s.on("POST", "/api/home/getStoreLocations", false, c -> {
			String locality = c.field("locality");
			ArrayNode stores = s.mapper.createArrayNode();
			for (JsonNode store : s.data.get("stores")) {
				if (locality == null || store.path("locality").asText().equalsIgnoreCase(locality)) {
					stores.add(store);
				}
			}
			ObjectNode r = s.ok();
			r.set("stores", stores);
			return r;
		});
		s.on("POST", "/api/home/getLocalities", false, c -> {
			TreeSet<String> localities = new TreeSet<>();
			for (JsonNode store : s.data.get("stores")) {
				localities.add(store.path("locality").asText());
			}
			ObjectNode r = s.ok();
			ArrayNode list = r.putArray("localities");
			for (String l : localities) {
				list.add(l);
			}
			return r;
		});
		s.on("POST", "/api/guest/getCounties", false, c -> {
			// the app reads every object member as a county whose member names are its cities
			ObjectNode r = s.ok();
			for (Iterator<String> it = s.data.get("counties").fieldNames(); it.hasNext(); ) {
				String county = it.next();
				ObjectNode cities = r.putObject(county);
				for (JsonNode city : s.data.get("counties").get(county)) {
					cities.putObject(city.asText());
				}
			}
			return r;
		});
	}

	/** A copy of offers with their image paths made absolute URLs of the stand-in. */
	private static ArrayNode withImages(BackendStandIn s, JsonNode offers) {
		ArrayNode out = s.mapper.createArrayNode();
		for (JsonNode o : offers) {
			ObjectNode copy = (ObjectNode) o.deepCopy();
			copy.put("imageUrl", s.base + o.path("imageUrl").asText());
			out.add(copy);
		}
		return out;
	}

	/** Records the activation of one of the customer's offers, which is then no longer offered. */
	private static Object activate(BackendStandIn s, BackendStandIn.Call c, String list, String key) {
		for (Iterator<JsonNode> it = c.customer.get(list).iterator(); it.hasNext(); ) {
			JsonNode offer = it.next();
			if (offer.path(key).asText().equals(c.field(key)) && offer.path("productId").asText().equals(c.field("productId"))) {
				it.remove();
				BackendStandIn.array(c.customer, "activations").addObject().put(key, c.field(key))
						.put("productId", c.field("productId")).put("received", LocalDateTime.now().toString());
				return s.ok();
			}
		}
		return s.status("13");
	}
}
