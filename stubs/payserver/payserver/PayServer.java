// Stand-in for the coin shop's pay server, a billing service that is not rebuilt here. It checks each
// request as the shop sends it, its fields in a form body, and answers unpaid (-4, card refused)
// unless a test's own call has marked the card number as paying.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayServer {
	public static final String PATH = "/pay/shenzhoufu/payRequest/";
	private static final String[] FIELDS = { "appId", "orderSn", "cardInfo", "cardType", "cardMoney", "payMoney", "privateField", "payTime", "paySign" };
	private final String mAppId, mAppKey;
	private final HttpServer mServer;
	private final Set<String> mPayingCards = new HashSet<String>();
	private final Set<String> mPaidOrders = new HashSet<String>();

	public PayServer(String appId, String appKey) throws IOException {
		mAppId = appId;
		mAppKey = appKey;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				byte[] body = ("{\"CODEID\": " + answer(form) + "}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}

	public synchronized void markPaying(String cardNum) {
		mPayingCards.add(cardNum);
	}

	public void stop() {
		mServer.stop(0);
	}

	synchronized int answer(String form) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String[] card = p.containsKey("cardInfo") ? p.get("cardInfo").split("@", -1) : new String[0];
		long cardMoney, payMoney;
		try {
			Integer.parseInt(p.get("cardType"));
			Long.parseLong(p.get("payTime"));
			cardMoney = Long.parseLong(p.get("cardMoney"));
			payMoney = Long.parseLong(p.get("payMoney"));
		} catch (NumberFormatException e) {
			return -3;
		}
		for (String f : FIELDS) {
			if (p.get(f) == null || p.get(f).length() == 0) {
				return -3;
			}
		}
		if (card.length != 3 || !card[0].equals(p.get("cardMoney"))) {
			return -3;
		}
		String source = mAppId + p.get("privateField") + p.get("cardType") + p.get("cardMoney") + p.get("payMoney")
				+ p.get("cardInfo") + p.get("orderSn") + p.get("payTime") + mAppKey;
		if (!md5(source).equalsIgnoreCase(p.get("paySign"))) {
			return -7;
		}
		if (payMoney != cardMoney * 100) {
			return -5;
		}
		if (mPaidOrders.contains(p.get("orderSn"))) {
			return -6;
		}
		if (!mPayingCards.contains(card[1])) {
			return -4;
		}
		mPaidOrders.add(p.get("orderSn"));
		return 1;
	}

	private static String md5(String source) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
