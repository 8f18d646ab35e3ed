/*
 * Robolectric tests for the card-payment shop. Before each test a local PayServer is started with
 * the shop's app id and key, one card number is marked as paying, and the szf.pay.url property is
 * pointed at the server. The tests drive SzfActivity through its card list, its input dialog and
 * the answer dialogs. The helpers open the shop, pick a card, fill in and submit the form, poll
 * for the pay thread's answer, and read the orders table to see which orders are still stored.
 * Other tests cover the HTTP helpers against a throwaway server, card validity and the request
 * signature.
 */
package com.tw.velnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tw.velnelin.domain.HttpClientHelper;
import com.tw.velnelin.domain.ShopItem;
import com.tw.velnelin.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;

import net.selroza.zhCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SzfActivityTest {
	/**
	 * This is the only card number that the fake server is told to accept; any other card is
	 * refused.
	 */
	private static final String PAYING_CARD = "11112222";
	private PayServer server;

	@Before
	public void setUp() throws IOException {
		// The server has to know the same id and key as the request class, or it could not check
		// the signatures the shop sends.
		server = new PayServer(SzfPaymentRequest.APP_ID, SzfPaymentRequest.APP_KEY);
		server.markPaying(PAYING_CARD);
		// The system property redirects the shop's payment requests to the local server.
		System.setProperty("szf.pay.url", server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing the property keeps later tests from reaching a server that has already stopped.
		System.clearProperty("szf.pay.url");
	}

	private SzfActivity open() {
		// Each call builds a fresh shop with channel "1" and runs it through setup.
		return Robolectric.buildActivity(SzfActivity.class, new Intent().putExtra("APP_CHANNEL", "1")).setup().get();
	}

	private ListView list(SzfActivity shop) {
		return (ListView) shop.findViewById(R.id.szf_cardListView);
	}

	private SzfCardInputDialog chooseCard(SzfActivity shop, int position) {
		ListView list = list(shop);
		// The row view is built by the adapter itself, so the click arrives as it would from a
		// real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return (SzfCardInputDialog) ShadowDialog.getLatestDialog();
	}

	private void pay(SzfActivity shop, String cardNum) {
		SzfCardInputDialog dialog = chooseCard(shop, 0);
		((EditText) dialog.findViewById(R.id.szf_store_cardid)).setText(cardNum);
		((EditText) dialog.findViewById(R.id.szf_store_password)).setText("333444");
		// The password is fixed at "333444"; whether the payment succeeds depends only on the card
		// number.
		dialog.findViewById(R.id.szf_store_ok_button).performClick();
	}

	/** Waits for the pay thread's answer and returns its message, the dialog left open. */
	private AlertDialog answer() throws InterruptedException {
		// Polls up to 150 times, 100 ms apart, which is about 15 seconds. Each round idles the
		// main looper so that results posted by the pay thread can open their dialog.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The progress dialog shown while waiting is skipped, so only a real answer dialog
			// ends the wait.
			if (latest != null && !(latest instanceof ProgressDialog) && latest.isShowing()) {
				return latest;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no answer from the pay thread");
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets the click's follow-up work, such as finishing the shop, run
		// before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private int[] storedStatuses(SzfActivity shop) {
		// Reads the orders table directly, so the tests see exactly which orders the shop left
		// stored.
		Cursor c = new SzfOrderDBHelper(shop).getReadableDatabase().rawQuery("select order_status from orders", null);
		int[] statuses = new int[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			statuses[i] = c.getInt(0);
		}
		c.close();
		return statuses;
	}

	@Test
	public void theShopListsTheCardsAndFiltersBySupplier() {
		SzfActivity shop = open();
		ListView list = list(shop);
		// The shop opens with the mobile supplier selected, and that filter shows all seven cards.
		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("10元充值卡", ((TextView) first.findViewById(R.id.szf_cardTitle)).getText().toString());
		assertEquals("用10元充值卡购买1000金币", ((TextView) first.findViewById(R.id.szf_cardContent)).getText().toString());
		assertEquals(R.drawable.szf_money_10, shadowOf(((ImageView) first.findViewById(R.id.szf_cardImage)).getDrawable()).getCreatedFromResId());
		// Row backgrounds alternate between two colours, row 0 using the first and row 1 the
		// second.
		assertEquals(shop.getColor(R.color.szf_background_0), ((ColorDrawable) first.getBackground()).getColor());
		assertEquals(shop.getColor(R.color.szf_background_1), ((ColorDrawable) second.getBackground()).getColor());

		// Selecting unicom leaves five cards, and each of them has the unicom flag set.
		shop.findViewById(R.id.szf_radio_supplier_unicom).performClick();
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(((ShopItem) list.getAdapter().getItem(i)).unicom);
		}
		shop.findViewById(R.id.szf_radio_supplier_telecom).performClick();
		assertEquals(3, list.getAdapter().getCount());
		shop.findViewById(R.id.szf_radio_supplier_mobile).performClick();
		// Switching back to mobile restores the full list of seven.
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void theCardDialogOffersTheCardsSuppliersAndWantsBothFields() {
		SzfActivity shop = open();
		SzfCardInputDialog dialog = chooseCard(shop, 0);
		assertTrue(((TextView) dialog.findViewById(R.id.szf_store_message)).getText().toString().startsWith("1、用10元手机充值卡充1000个金币"));
		Spinner suppliers = (Spinner) dialog.findViewById(R.id.szf_store_cardtype);
		// Card 0 offers two suppliers in its spinner, mobile first and telecom second.
		assertEquals(2, suppliers.getAdapter().getCount());
		assertEquals(shop.getString(R.string.szf_supplier_mobile), suppliers.getAdapter().getItem(0));
		assertEquals(shop.getString(R.string.szf_supplier_telecom), suppliers.getAdapter().getItem(1));

		((EditText) dialog.findViewById(R.id.szf_store_cardid)).setText(PAYING_CARD);
		// Only the card number is filled in, so submitting shows the prompt to complete the form,
		// stores no order and leaves the dialog open.
		dialog.findViewById(R.id.szf_store_ok_button).performClick();
		assertEquals(shop.getString(R.string.szf_input_info_promt), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(0, storedStatuses(shop).length);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.szf_store_cancel_button).performClick();
		assertFalse(dialog.isShowing());

		shop.findViewById(R.id.szf_radio_supplier_telecom).performClick();
		// Under the telecom filter, row 1 is a card whose spinner offers telecom alone.
		suppliers = (Spinner) chooseCard(shop, 1).findViewById(R.id.szf_store_cardtype);
		assertEquals(1, suppliers.getAdapter().getCount());
		assertEquals(shop.getString(R.string.szf_supplier_telecom), suppliers.getAdapter().getItem(0));
	}

	@Test
	public void aPayingCardBuysItsCoinsAndARefusedOneNothing() throws Exception {
		SzfActivity shop = open();
		// The order row is written when the form is submitted, before the server's answer arrives.
		pay(shop, PAYING_CARD);
		assertEquals(1, storedStatuses(shop).length);
		AlertDialog said = answer();
		assertEquals(shop.getString(R.string.szf_pay_success), message(said));
		ok(said);
		// A success dialog's OK finishes the shop with RESULT_OK, STATUS 1 and the card's 1000
		// coins.
		assertTrue(shop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		assertEquals(1, shadowOf(shop).getResultIntent().getIntExtra("STATUS", 0));
		assertEquals(1000, shadowOf(shop).getResultIntent().getIntExtra("COINS", 0));
		// Once the payment is confirmed, its order row is deleted.
		assertEquals(0, storedStatuses(shop).length);

		SzfActivity again = open();
		pay(again, "55556666");
		said = answer();
		// A refused card shows error message 4, stores nothing and keeps the shop open.
		assertEquals(again.getResources().getStringArray(R.array.szf_pay_errors)[4], message(said));
		ok(said);
		assertFalse(again.isFinishing());
		assertEquals(0, storedStatuses(again).length);
	}

	@Test
	public void aPendingOrderStaysAndIsCheckedOnTheNextVisit() throws Exception {
		// An order saved with retcode -4 is inserted directly, and the server is stopped right
		// after.
		SzfPaymentRequest settled = new SzfPaymentRequest(10, 0, "1", "2", 1000, 1000, "1", null, 0);
		settled.retcode = -4;
		SzfActivity shop = open();
		SzfOrderDBHelper.insertRecord(shop, settled);
		server.stop();

		shop = open();
		// Reopening the shop removes the -4 order even though the server is down.
		assertEquals(0, storedStatuses(shop).length);
		pay(shop, PAYING_CARD);
		AlertDialog said = answer();
		// With no server, the payment fails with error message 10, and the order stays stored with
		// status -10.
		assertEquals(shop.getResources().getStringArray(R.array.szf_pay_errors)[10], message(said));
		ok(said);
		assertEquals(-10, storedStatuses(shop)[0]);

		// Calling setUp starts a new server and repoints the URL at it.
		setUp();
		SzfActivity next = open();
		// The next visit finds the stored order and shows a progress dialog while it checks it
		// with the server. The check succeeds, pays out the coins and clears the table.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		said = answer();
		assertEquals(next.getString(R.string.szf_pay_success), message(said));
		ok(said);
		assertEquals(1000, shadowOf(next).getResultIntent().getIntExtra("COINS", 0));
		assertEquals(0, storedStatuses(next).length);
	}

	@Test
	public void theHttpHelpersReturnTheServersAnswerOrTheirErrors() throws Exception {
		// The pay server answers a request that carries only appId with a code that handleRequest
		// returns as -3.
		assertEquals(-3, HttpClientHelper.handleRequest(server.getUrl() + "?appId=1"));
		// A one-element array lets the anonymous handler change the counter that the test sets and
		// reads.
		final int[] timeouts = { 1 };
		HttpServer text = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		text.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = "不是JSON".getBytes("UTF-8");
				// Only /busy requests decrement the counter, because && skips the decrement on
				// other paths. Such a request gets 408 while the counter is positive and 200 after
				// that.
				boolean busy = exchange.getRequestURI().getPath().equals("/busy") && timeouts[0]-- > 0;
				exchange.sendResponseHeaders(busy ? 408 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		text.start();
		String url = "http://127.0.0.1:" + text.getAddress().getPort() + "/";
		try {
			// A 200 response whose body is not JSON makes handleRequest return -9.
			assertEquals(-9, HttpClientHelper.handleRequest(url));
			HttpURLConnection conn = HttpUtil.getConnection(new URL(url));
			assertEquals("GET", conn.getRequestMethod());
			assertEquals("不是JSON", HttpUtil.getContent(new BufferedInputStream(conn.getInputStream())));

			HttpUtil.init();
			// The first /busy request uses up the single 408 (the counter goes from 1 to 0).
			// getConnection then returns 200, which shows it retried.
			assertEquals(200, HttpUtil.getConnection(new URL(url + "busy")).getResponseCode());
			HttpUtil.init();
			timeouts[0] = 100;
			// With 100 timeouts in hand, getConnection gives up and returns the 408 itself.
			assertEquals(408, HttpUtil.getConnection(new URL(url + "busy")).getResponseCode());
			// The counter falls from 100 to 97, which shows that three requests were made before
			// getConnection gave up.
			assertEquals(97, timeouts[0]);
		} finally {
			text.stop(0);
		}
		// Once the server has stopped, handleRequest returns -10 rather than throwing.
		assertEquals(-10, HttpClientHelper.handleRequest(url));
		try {
			// getConnection, by contrast, throws an IOException when the server is gone.
			HttpUtil.getConnection(new URL(url));
			fail("no error for a server that is gone");
		} catch (IOException expected) {
		}
	}

	@Test
	public void aCardIsValidOnlyWithEveryFieldAndASupplier() {
		// A card is valid with any single supplier; here mobile alone, and telecom alone on the
		// next line.
		assertTrue(card(10, 1000, R.drawable.szf_money_10, "t", "d", true, false, false).isValid());
		assertTrue(card(10, 1000, R.drawable.szf_money_10, "t", "d", false, false, true).isValid());
		// A zero value, zero coins or zero icon, a null title or description, or no supplier at
		// all each makes a card invalid.
		assertFalse(card(0, 1000, R.drawable.szf_money_10, "t", "d", true, true, true).isValid());
		assertFalse(card(10, 0, R.drawable.szf_money_10, "t", "d", true, true, true).isValid());
		assertFalse(card(10, 1000, 0, "t", "d", true, true, true).isValid());
		assertFalse(card(10, 1000, R.drawable.szf_money_10, null, "d", true, true, true).isValid());
		assertFalse(card(10, 1000, R.drawable.szf_money_10, "t", null, true, true, true).isValid());
		assertFalse(card(10, 1000, R.drawable.szf_money_10, "t", "d", false, false, false).isValid());
	}

	private ShopItem card(int value, int coins, int icon, String title, String description, boolean cm, boolean unicom, boolean ct) {
		ShopItem item = new ShopItem();
		item.value = value;
		item.coins = coins;
		item.icon = icon;
		item.title = title;
		item.description = description;
		item.cm = cm;
		item.unicom = unicom;
		item.ct = ct;
		return item;
	}

	@Test
	public void theRequestIsSignedWithTheMd5OfItsFields() throws Exception {
		SzfPaymentRequest req = new SzfPaymentRequest(30, 2, "123", "456", 3000, 3300, "1_x", "order-1", 1234L);
		// The signed string joins the app id, the seventh argument, the second, the first and the
		// fifth, then the first, third and fourth joined by @, then the eighth, the ninth and the
		// app key. The sixth argument, 3300, is not part of it.
		String source = SzfPaymentRequest.APP_ID + "1_x" + "2" + "30" + "3000" + "30@123@456" + "order-1" + "1234" + SzfPaymentRequest.APP_KEY;
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"))) {
			// OR-ing with 0x100 and then dropping the first character gives exactly two hex
			// digits; 0x0a becomes "10a", then "0a".
			hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		assertEquals(hex.toString(), req.getPaySignature());
	}
}
