/*
 * Drives the account screens and the mine tab under Robolectric. Each test builds one activity,
 * types into its fields and clicks its views, then checks PreferenceStore values, toasts, started
 * intents or the ApiServer request log. Network answers arrive on other threads, so await advances
 * the main looper's clock and sleeps between checks until a condition holds. login and register
 * are shared flows that later tests build on. register keeps its controller in timed so tearDown
 * can stop the SMS countdown before the next test.
 */
package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The account screens and the "mine" tab, each started from its screen, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

	/**
	 * TestHost.server() runs once, before the first test of the class, because the flows below
	 * send requests to it and served() reads ApiServer.LOG_FILE.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	/**
	 * PHONE with PASSWORD is an account the server already knows: logging in with them yields
	 * USER_ID 1001, and asking to register the number gets no code (aUsedPhoneGetsNoCode).
	 */
	private static final String PHONE = "13800000000", PASSWORD = "galmetra1";
	/**
	 * Rebuilt in setUp from the current application, so each test reads the preferences written by
	 * the activities it builds.
	 */
	private PreferenceStore prefs;
	/** Screens with a countdown timer; destroyed after each test so no tick reaches the next. */
	private final List<ActivityController<?>> timed = new ArrayList<>();

	@Before
	public void setUp() {
		prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// Walks each timed screen back down the lifecycle from resumed. Only the controllers added
		// by register and forgottenPasswordResetsAndLogsIn are here; aUsedPhoneGetsNoCode starts
		// no timer and is left out.
		for (ActivityController<?> c : timed) c.pause().stop().destroy();
	}

	/**
	 * Polls a condition that background threads make true, for up to 100 rounds. Each round runs
	 * main-looper tasks due within the next 100 ms of Robolectric's clock, then sleeps 50 ms of
	 * real time so worker threads can finish and post. The condition is checked before each round,
	 * so one that is already true costs no wait. The worst case is about 5 s of real time and 10 s
	 * of looper time.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// One more second of looper time runs work posted just after the condition turned true,
		// such as a toast or a finish. The assert then fails the test with a fixed message if time
		// ran out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/**
	 * Setting the text fires the field's text watchers as typing would, so input checks run at
	 * once.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** True once the server logged a successful call of this path carrying this token. */
	private static boolean served(String path, String token) throws Exception {
		// Re-reads the whole log on each call. Files.readAllLines throws while the log does not
		// exist yet; callers inside await catch that and return false, so polling goes on.
		for (String line : Files.readAllLines(new File(ApiServer.LOG_FILE).toPath())) {
			// All three parts must match on one line: the path followed by " {", the token among
			// the logged parameters, and the ending "-> 1 ok". For example, "member/logout
			// {token=abc} -> 1 ok" matches served("member/logout", "abc"). "member/logout2 {…"
			// does not match, because the " {" must follow the path directly.
			if (line.startsWith(path + " {") && line.contains("token=" + token) && line.endsWith("-> 1 ok")) return true;
		}
		return false;
	}

	private LoginActivity login(String phone, String password) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.account, phone);
		type(a, R.id.password, password);
		a.findViewById(R.id.login).performClick();
		// The screen is returned whether or not login succeeded. The wait ends on isFinishing
		// after a successful login, or on the error layout becoming visible after a refused one,
		// and callers check which.
		await(() -> a.isFinishing() || a.findViewById(R.id.error_layout).isShown());
		return a;
	}

	/** Asks for the SMS code, types what the server sent, and submits. */
	private RegisterActivity register(String phone) throws Exception {
		// Kept in timed because an accepted code request starts a countdown on this screen.
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		timed.add(c);
		RegisterActivity a = c.get();
		type(a, R.id.phone, phone);
		a.findViewById(R.id.get_code).performClick();
		// A get_code label starting with "60" is the countdown's first tick, which shows the
		// server accepted the number.
		await(() -> text(a, R.id.get_code).startsWith("60"));
		// ApiServer.smsCode returns the code issued for this phone, so the test types what the
		// user would receive.
		type(a, R.id.code, ApiServer.smsCode(phone));
		type(a, R.id.password, "secret12");
		a.findViewById(R.id.submit).performClick();
		// The screen finishes once registration goes through; registerWithSmsCodeLogsIn shows that
		// the user is then logged in as well.
		await(a::isFinishing);
		return a;
	}

	@Test
	public void loginStoresTheUserAndLoadsCollections() throws Exception {
		assertTrue(login(PHONE, PASSWORD).isFinishing());
		assertTrue(prefs.getBoolean("LOGIN_STATE", false));
		// 1001 is the id the server returns for PHONE; the same id comes back after the password
		// reset below.
		assertEquals("1001", prefs.getString("USER_ID"));
		// Logging in is followed by a request for the member's collections carrying the new token.
		// The token is read from the preferences on each poll, and a log that cannot be read yet
		// just counts as not yet.
		await(() -> {
			try {
				return served("member/all-collections", prefs.getString("LOGIN_TOKEN"));
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// The server refuses this password, so login() returns on the error layout and the screen
		// stays open.
		LoginActivity a = login(PHONE, "wrong-pass");
		assertFalse(a.isFinishing());
		// Compared with the app string status_phone_pass_error.
		assertEquals(a.getString(R.string.status_phone_pass_error), text(a, R.id.error_note));
		// Robolectric starts each test with empty preferences, so a true value here could only
		// come from this login.
		assertFalse(prefs.getBoolean("LOGIN_STATE", false));
	}

	@Test
	public void inputChecksHoldTheButtonsBack() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Ten digits starting with 2 fail the phone check, so login stays unclickable even with a
		// valid password. Clickability is recomputed on each text change, without any request.
		type(a, R.id.account, "2380000000");
		type(a, R.id.password, PASSWORD);
		assertFalse("phone format", a.findViewById(R.id.login).isClickable());
		type(a, R.id.account, PHONE);
		assertTrue(a.findViewById(R.id.login).isClickable());
		type(a, R.id.password, "");
		assertFalse("empty password", a.findViewById(R.id.login).isClickable());
		// The field is focused first, as a typing user's would be. "abc-" then breaks the password
		// rule, and the is_password string comes up as a toast.
		a.findViewById(R.id.password).requestFocus();
		type(a, R.id.password, "abc-");
		assertEquals("password rule", a.getString(R.string.is_password), ShadowToast.getTextOfLatestToast());
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Seven digits are too few for a phone number, so get_code stays unclickable.
		type(r, R.id.phone, "1380000");
		assertFalse(r.findViewById(R.id.get_code).isClickable());
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		// Each registering test uses its own unused number, because a number the server already
		// knows gets no code.
		register("13900000001");
		assertTrue(prefs.getBoolean("LOGIN_STATE", false));
		assertEquals("13900000001", prefs.getString("LOGIN_PHONE"));
		// A non-empty token shows that registration itself logged the user in.
		assertFalse(prefs.getString("LOGIN_TOKEN").isEmpty());
	}

	@Test
	public void aUsedPhoneGetsNoCode() throws Exception {
		// This controller is not added to timed, because no countdown is expected here.
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.phone, PHONE);
		a.findViewById(R.id.get_code).performClick();
		// The wait ends when the error note matches status_phone_already. countdownTimer staying
		// null then shows that the refusal started no countdown.
		await(() -> a.getString(R.string.status_phone_already).equals(text(a, R.id.error_note)));
		assertEquals(null, a.countdownTimer);
	}

	@Test
	public void forgottenPasswordResetsAndLogsIn() throws Exception {
		ActivityController<ForgetPasswordActivity> c = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		timed.add(c);
		ForgetPasswordActivity a = c.get();
		type(a, R.id.phone, PHONE);
		a.findViewById(R.id.get_code).performClick();
		// countdownTimer becoming non-null marks the code request as accepted; register() reads
		// the same event from the button label.
		await(() -> a.countdownTimer != null);
		type(a, R.id.code, ApiServer.smsCode(PHONE));
		// The reset sets PASSWORD again, so the account keeps the password the other tests log in
		// with.
		type(a, R.id.password, PASSWORD);
		a.findViewById(R.id.submit).performClick();
		await(a::isFinishing);
		// The reset leaves the user logged in as 1001 without a separate login step.
		assertEquals("1001", prefs.getString("USER_ID"));
	}

	@Test
	public void nicknameIsSavedAfterASilentReLogin() throws Exception {
		register("13900000002");
		// The stored token is overwritten, so the save request meets an expired session.
		// EditActivity has to log in again and retry before the nickname can be saved.
		prefs.putString("LOGIN_TOKEN", "expired");
		EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
		type(a, R.id.nickname, "星空旅人");
		// control_text is the save action on this screen; the screen finishes once the save goes
		// through.
		a.findViewById(R.id.control_text).performClick();
		await(a::isFinishing);
		assertEquals("星空旅人", prefs.getString("USER_NICKNAME"));
		// A token different from "expired" afterwards shows that the re-login happened.
		assertNotEquals("expired", prefs.getString("LOGIN_TOKEN"));
	}

	@Test
	public void avatarFromTheCameraIsCroppedAndUploadedAfterAReLogin() throws Exception {
		register("13900000003");
		// The wait below ends only when USER_AVATAR differs from this value.
		String before = prefs.getString("USER_AVATAR");
		// External storage is marked mounted before the screen is built, because the camera
		// picture goes to the TACK_PICK_PATH file that is written below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
		a.findViewById(R.id.photo).performClick();
		// The photo view opens a chooser dialog, and the dialog's own photo entry starts the
		// camera intent for a result.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.photo).performClick();
		ShadowActivity edit = shadowOf(a);
		Intent capture = edit.getNextStartedActivityForResult().intent;
		// Writes a 400x300 PNG to the path the app stored for the camera picture.
		try (FileOutputStream out = new FileOutputStream(prefs.getString("TACK_PICK_PATH"))) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK is returned with no data intent, as a camera that saved to a given file
		// returns it. EditActivity then starts the crop screen, whose intent is read next.
		edit.receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = edit.getNextStartedActivityForResult().intent;
		// The crop screen is built from the intent EditActivity sent, so it works on the same
		// picture. It is rotated left before saving.
		CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		c.findViewById(R.id.rotateLeft).performClick();
		c.findViewById(R.id.okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Intent cropped = shadowOf(c).getResultIntent();
		// The PATH extra of the crop result names the saved crop, which must exist before the
		// result is handed back.
		assertTrue(new File(cropped.getStringExtra("PATH")).exists());
		// the upload meets an expired token: EditActivity logs in again and uploads once more
		prefs.putString("LOGIN_TOKEN", "expired");
		// Feeding the crop result back starts the upload, which meets the expired token set just
		// before.
		edit.receiveResult(crop, Activity.RESULT_OK, cropped);
		await(() -> !before.equals(prefs.getString("USER_AVATAR")));
		assertNotEquals("expired", prefs.getString("LOGIN_TOKEN"));
		// the edit screen shows the new picture, loaded from the cropped file
		String path = cropped.getStringExtra("PATH");
		// ShadowBitmap records the path a bitmap was decoded from. This checks that the view shows
		// a bitmap loaded from the cropped file, not an earlier picture.
		await(() -> a.userPhoto.getDrawable() instanceof BitmapDrawable
				&& path.equals(shadowOf(((BitmapDrawable) a.userPhoto.getDrawable()).getBitmap()).getCreatedFromPath()));
	}

	@Test
	public void settingsStoreTheChoices() throws Exception {
		// A file placed in the app's cache directory, so clearing the cache has something to
		// delete.
		File cached = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "old.tmp");
		cached.createNewFile();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each switch click is expected to write false: the asserts read with a default of true,
		// so a key that was never written would fail them.
		a.findViewById(R.id.soft).performClick();
		a.findViewById(R.id.wifi_download).performClick();
		a.findViewById(R.id.clear_layout).performClick();
		assertFalse(prefs.getBoolean("DECODE_HARDWARE", true));
		assertFalse(prefs.getBoolean("WIFI_DOWNLOAD", true));
		assertFalse(cached.exists());

		// measured size: the defaults come from the screen in mm and pass the dialog's checks
		a.findViewById(R.id.screen_size_layout).performClick();
		// reset fills in the width and height measured from the display, and confirm stores them.
		Dialog size = ShadowDialog.getLatestDialog();
		size.findViewById(R.id.reset).performClick();
		size.findViewById(R.id.confirm).performClick();
		// Idling runs any work that confirm queued on the main looper before the preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The numbers match the qualifier's screen. At xhdpi, 640 x 360 dp is 1280 x 720 px at 320
		// dpi; 1280 / 320 = 4 in = 101.6 mm and 720 / 320 = 2.25 in = 57.15 mm, with the longer
		// side taken as the width.
		assertEquals(101.6f, prefs.getFloat("SCREEN_SIZE_WIDTH_MEASURE"), 0.1f);
		assertEquals(57.15f, prefs.getFloat("SCREEN_SIZE_HEIGHT_MEASURE"), 0.1f);
		// preset
		a.findViewById(R.id.screen_size_layout).performClick();
		size = ShadowDialog.getLatestDialog();
		// Choosing the preset radio and then the size row shows a popup list; picking its first
		// entry sets the width to 100 mm.
		size.findViewById(R.id.select_size_rb).performClick();
		size.findViewById(R.id.size_layout).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.host_listview);
		list.performItemClick(null, 0, 0);
		assertEquals(100f, prefs.getFloat("SCREEN_SIZE_WIDTH_MEASURE"), 0.01f);
		// storage: the external card once one was found
		prefs.putBoolean2("HAS_LOCAL_STORAGE", true);
		prefs.putString("EXTERNAL_STORAGE_ROOT_PATH", cached.getParent());
		a.findViewById(R.id.cache_path).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.external_storage_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Picking the card writes LOCAL_STORAGE as false, and the path row switches to the
		// external_storage label.
		assertFalse(prefs.getBoolean("LOCAL_STORAGE", true));
		assertEquals(a.getString(R.string.external_storage), text(a, R.id.movie_path));
	}

	@Test
	public void screenSizeDialogTakesADotAsAnInvalidWidth() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.screen_size_layout).performClick();
		Dialog size = ShadowDialog.getLatestDialog();
		((EditText) size.findViewById(R.id.screen_width)).setText(".");
		size.findViewById(R.id.confirm).performClick();
		assertEquals("输入宽度过小", ShadowToast.getTextOfLatestToast());
		assertTrue(size.isShowing());
		// closing the dialog with the dot typed keeps the default width
		((EditText) size.findViewById(R.id.screen_width)).setText(".");
		// Dismissing without confirm, with the dot still typed, leaves the width at the 101.6 mm
		// default from settingsStoreTheChoices.
		size.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(101.6f, prefs.getFloat("SCREEN_SIZE_WIDTH_MEASURE"), 0.1f);
	}

	@Test
	public void logOutSendsTheCredentialsThenClearsThem() throws Exception {
		register("13900000004");
		// The token is read before quitting, because logging out clears it while the logout
		// request still has to carry it.
		String token = prefs.getString("LOGIN_TOKEN");
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.quit).performClick();
		// The local logout takes effect at once; the member/logout request is checked afterwards
		// because it completes in the background.
		assertFalse(prefs.getBoolean("LOGIN_STATE", false));
		await(() -> {
			try {
				return served("member/logout", token);
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void feedbackNeedsTenCharactersThenIsSent() throws Exception {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		a.findViewById(R.id.tucao_button).performClick();
		// "太短了" is 3 characters, under the 10-character minimum, so sending is refused with a
		// toast.
		type(a, R.id.content, "太短了");
		a.findViewById(R.id.control_text).performClick();
		assertEquals("少于10个字符，请更详细的描述问题吧！", ShadowToast.getTextOfLatestToast());
		// This text is 11 characters, enough to pass. The screen finishes after the server accepts
		// the feedback and shows the success toast.
		type(a, R.id.content, "播放全景视频时画面卡顿");
		type(a, R.id.contact, "13900000009");
		a.findViewById(R.id.control_text).performClick();
		await(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void mineTabShowsTheUserAndOpensItsRows() throws Exception {
		// Login state and nickname are set before the screen is built, so its creation already
		// shows the logged-in layout.
		prefs.putBoolean2("LOGIN_STATE", true);
		prefs.putString("USER_NICKNAME", "VR小编");
		Activity a = Robolectric.buildActivity(UserViewActivity.class).setup().get();
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.logined_layout).getVisibility());
		assertEquals("VR小编", text(a, R.id.nickname));
		a.findViewById(R.id.user_setting_layout).performClick();
		// getNextStartedActivity consumes the intent, so the next call returns the intent started
		// by the about row.
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.user_about_layout).performClick();
		// AboutActivity is built from the intent the about row sent.
		Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(text(about, R.id.version).endsWith("1.0"));
	}

	@Test
	public void updateCheckDownloadsTheApkAndStartsTheInstaller() throws Exception {
		Activity a = Robolectric.buildActivity(UserViewActivity.class).setup().get();
		a.findViewById(R.id.user_update_layout).performClick();
		// The dialog appears only after the version check answers on another thread, hence the
		// wait.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// A one-element array lets the lambda store the intent it finds.
		Intent[] install = new Intent[1];
		await(() -> {
			// Each poll drains every started intent, because other activities may be started
			// before the installer; the one with the APK MIME type is kept.
			for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
				if ("application/vnd.android.package-archive".equals(i.getType())) install[0] = i;
			}
			return install[0] != null;
		});
		// The installer's data URI is a file path, and a non-empty file there means the download
		// was written.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
	}

	@Test
	public void failedUpdateDownloadIsShownAndCanBeRetried() throws Exception {
		Activity a = Robolectric.buildActivity(UserViewActivity.class).setup().get();
		a.findViewById(R.id.user_update_layout).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// UPDATE_URL is replaced after the dialog appears and before sure is tapped, so the
		// download uses this URL, which names a file the server is expected not to have.
		prefs.putString("UPDATE_URL", com.galmetra.android.util.ApiUrls.baseUrl + "files/none.apk");
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download leaves no notification behind.
		assertTrue(shadowOf((android.app.NotificationManager) a.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		// Tapping update again shows the dialog once more, so a failed download does not block a
		// retry.
		a.findViewById(R.id.user_update_layout).performClick();
		await(() -> ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameTabSettingFollowsTheServer() throws Exception {
		boolean[] done = new boolean[1];
		// Set to true first, so a false after loading can only come from the server's settings.
		prefs.putBoolean2("HIDE_GAME_BUTTON", true);
		// The callback raises the flag that the wait below polls.
		com.galmetra.android.util.AppUtils.loadSettings(RuntimeEnvironment.getApplication(), () -> done[0] = true);
		await(() -> done[0]);
		assertFalse(prefs.getBoolean("HIDE_GAME_BUTTON", true));
	}

	@Test
	public void weChatResultIsShown() {
		// The WeChat SDK passes its result code as an extra. -2 should produce the errcode_cancel
		// toast and close the screen at once.
		Intent result = new Intent().putExtra(com.tencent.mm.sdk.openapi.WXAPIFactory.EXTRA_ERRCODE, -2);
		Activity a = Robolectric.buildActivity(com.galmetra.android.wxapi.WXEntryActivity.class, result).setup().get();
		assertEquals(a.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
