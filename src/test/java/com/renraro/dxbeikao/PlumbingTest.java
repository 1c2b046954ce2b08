/*
 * Exercises the shared layers under the screens: HttpRequest.openUrl for GET and POST and its
 * exception on a non-2xx status, XpathJson parsing of each kind of answer, the phone-number and
 * empty-string checks in Utils, and the download and unzip tasks that report through Handler
 * messages. Requests go through call, which turns alternating key and value strings into
 * MbaParameters. The task test runs four tasks one after another, each waiting until the message
 * count grows before the next starts.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.renraro.dxbeikao.bean.DailyOne;
import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.json.XpathJson;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.task.DownLoaderTask;
import com.renraro.dxbeikao.task.ZipExtractorTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The shared classes every screen rests on: requests, parsing, phone numbers, download and unzip. */
public class PlumbingTest extends AppTest {

	/**
	 * kv must have an even length: an odd count throws ArrayIndexOutOfBoundsException at kv[i +
	 * 1]. For example ("phone", "139…") gives one parameter.
	 */
	private static String call(String url, String method, String... kv) throws MbaException {
		MbaParameters p = new MbaParameters();
		for (int i = 0; i < kv.length; i += 2) {
			p.add(kv[i], kv[i + 1]);
		}
		return HttpRequest.openUrl(app(), url, method, p);
	}

	@Test
	public void getAddsParametersToTheQueryAndPostSendsUtf8Form() throws Exception {
		// GET on a URL that already has a query joins with '&'
		String page = call("http://app-server.example/app/index/words_list?pagesize=3", "GET", "start", "4997");
		// Three items back show that the pagesize already in the URL survived after start was
		// appended.
		assertEquals(3, XpathJson.getInstance().getDailyOneList(page).size());
		assertEquals("13912345678", new JSONObject(call("http://app.example/sms/outbox", "GET", "phone", "13912345678")).getString("phone"));
		// POST: a Chinese value sent form-encoded comes back unchanged
		String phone = newAccount("secret1");
		// Login returns the uid, and setUserInfo stores a remark with Chinese, a space, & and %;
		// reading it back by a second login checks that each character survives the form encoding.
		String uid = new JSONObject(call("https://passport-server.example/port/passport/login", "POST", "phone", phone, "password", "secret1")).getString("uid");
		call("http://app.example/app/account/setUserInfo", "POST", "userid", uid, "remark", "天天向上 & 100%");
		JSONObject user = new JSONObject(call("https://passport-server.example/port/passport/login", "POST", "phone", phone, "password", "secret1"));
		assertEquals("天天向上 & 100%", user.getString("remark"));
	}

	@Test
	public void aStatusOtherThan2xxThrowsWithTheStatus() {
		try {
			call("http://app.example/app/index/no_such_call", "GET");
			fail();
		} catch (MbaException e) {
			// The exception carries the HTTP status, here 404 for an unknown call.
			assertEquals(404, e.getStatusCode());
		}
	}

	@Test
	public void xpathJsonReadsEachAnswerOfTheStandIn() throws Exception {
		XpathJson json = XpathJson.getInstance();
		DailyOne day = json.getDailyOne(call("http://app-server.example/app/index/sentence_day", "GET"));
		assertEquals("Well begun is half done.", day.getEntitle());
		assertTrue(day.getAudio().endsWith(".mp3"));
		assertEquals("http://app-server.example/uploads/slide/1.png",
				json.getAdvertisements(call("http://app.example/app/index/slide", "GET", "type", "1")).get(0).getImages());
		assertEquals("20261206", json.getDailyOneList(call("http://studyapp.example/app/index/sentence_list", "GET", "page", "2", "pagesize", "10")).get(0).getYmd());
		assertEquals(2, json.getBeautyComposition(call("http://studyapp.example/app/index/composition_list", "GET", "page", "2")).size());
		// The same login gives state 100 with the right password and 101 with a wrong one.
		assertEquals(100, json.getUserInfo(call("https://app-server.example/app/account/login", "POST", "mobile", "13800138000", "password", "123456")).getState());
		assertEquals(101, json.getUserInfo(call("https://app-server.example/app/account/login", "POST", "mobile", "13800138000", "password", "wrong")).getState());
		try {
			// An object where a list is expected throws Gson's JsonSyntaxException instead of
			// returning an empty list, so callers must catch it.
			json.getDailyOneList("{\"not\":\"a list\"}");
			fail();
		} catch (JsonSyntaxException expected) {
		}
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		// Rejected: a second digit of 2, ten or twelve digits, and a letter; isEmpty does no
		// trimming, so a single space counts as not empty.
		assertTrue(Utils.isMobileNO("13800138000"));
		assertTrue(Utils.isMobileNO("19912345678"));
		assertFalse(Utils.isMobileNO("12800138000"));
		assertFalse(Utils.isMobileNO("1380013800"));
		assertFalse(Utils.isMobileNO("138001380001"));
		assertFalse(Utils.isMobileNO("1380013800a"));
		assertFalse(Utils.isMobileNO(""));
		assertTrue(Utils.isEmpty(null) && Utils.isEmpty("") && !Utils.isEmpty(" "));
	}

	private final List<Integer> messages = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages arrive only while waitUntil idles it, and what codes
	 * are recorded in arrival order.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	@Test
	public void downloadReports4Or3AndUnzipReports5Or6() throws Exception {
		File dir = Files.createTempDirectory("beikaoku").toFile();
		// The directory is passed with a trailing slash, and the unzip step below expects the file
		// at dir/words.zip.
		new DownLoaderTask("http://app.example/uploads/words.zip", dir.getPath() + "/", app(), handler).execute();
		// Success posts 4 here and 5 after unzipping; the missing file and the non-zip below post
		// 3 and 6.
		waitUntil("download", () -> messages.size() == 1);
		assertEquals(4, (int) messages.get(0));
		new ZipExtractorTask(dir + "/words.zip", dir + "/", app(), true, handler).execute();
		waitUntil("unzip", () -> messages.size() == 2);
		assertEquals(5, (int) messages.get(1));
		assertTrue(new File(dir, "uploads/audio/word/2.mp3").exists());
		assertTrue(new File(dir, "uploads/audio/example/2.mp3").exists());

		new DownLoaderTask("http://app.example/uploads/missing.zip", dir.getPath() + "/", app(), handler).execute();
		waitUntil("failed download", () -> messages.size() == 3);
		assertEquals(3, (int) messages.get(2));
		File notZip = new File(dir, "not.zip");
		// Plain text under a .zip name, so extraction must fail.
		Files.write(notZip.toPath(), "plain text".getBytes());
		new ZipExtractorTask(notZip.getPath(), dir + "/", app(), true, handler).execute();
		waitUntil("failed unzip", () -> messages.size() == 4);
		assertEquals(6, (int) messages.get(3));
	}
}
