/*
 * Robolectric tests of the account screens against the server that TestSupport starts. They cover
 * the me tab logged out and logged in, portrait upload, login, registration with its code
 * countdown, password reset, input checks, settings with logout, and password change. Every test
 * starts logged out because setUp clears the global token, the user type and the stored token.
 * Each test uses its own mobile number, so accounts registered by one test don't disturb another.
 * The static helpers drive views by id and read back which activity a screen started. Server state
 * is checked through TestSupport.testCall.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** The "me" tab, login, register and reset password, settings and change password (mobiles 13906000NNN). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		// ServerUrlConfig holds static login state, so without this reset a token from an earlier
		// test would leave this one logged in.
		ServerUrlConfig.token = "";
		ServerUrlConfig.userType = 1;
		PreferenceUtils.deleteLoginToken();
	}

	/**
	 * setup runs the activity through create, start and resume, so its views and first requests
	 * already exist when the test begins.
	 */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(String message) {
		TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads and consumes the next start the activity asked for; null means it started nothing.
	 */
	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Builds a row view from the adapter and passes the position as both position and id. This
	 * reaches the list's item click listener without a layout pass.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static int errorCode(String path) {
		return JSON.parseObject(TestSupport.testCall(path)).getIntValue("error_code");
	}

	static String verifyCode(String mobile) {
		return JSON.parseObject(TestSupport.testCall("test/verify_code?mobile=" + mobile)).getString("code");
	}

	@Test
	public void meTabLoggedOutOffersLoginAndRegisterAndAsksForLoginElsewhere() {
		MeActivity me = start(MeActivity.class, new Intent());
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_btn_login).getVisibility());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.ll_user_info).getVisibility());

		click(me, R.id.txt_login);
		assertEquals(LoginActivity.class.getName(), started(me));
		click(me, R.id.txt_region);
		Intent register = shadowOf(me).getNextStartedActivity();
		assertEquals(RegionActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(RegionActivity.FLAG_REGION_USER, register.getIntExtra("flag", 0));

		ListView menu = (ListView) me.findViewById(R.id.listview_me_menu);
		// Indices 0 to 2 click the three shortcut buttons and 3 to 7 click menu rows 0 to 4; each
		// must show the login tip and start nothing. ShadowDialog.reset makes sure the latest
		// dialog is the one this click opened.
		for (int i = 0; i < 8; i++) {
			ShadowDialog.reset();
			if (i < 3) {
				click(me, new int[] { R.id.txt_order_list, R.id.txt_package, R.id.txt_coupon }[i]);
			} else {
				clickRow(menu, i - 3);
			}
			assertNull(started(me));
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip.isShowing());
			assertNotNull(tip.findViewById(R.id.btn_confirm));
		}
	}

	@Test
	public void meTabLoggedInShowsProfileAndOpensItsScreens() {
		TestSupport.register("13906000002", "secret2");
		TestSupport.login("13906000002", "secret2");
		MeActivity me = start(MeActivity.class, new Intent());
		// The profile loads asynchronously, so the test waits for the name before checking the
		// rest.
		TestSupport.waitFor(() -> "学员0002".equals(text(me, R.id.txt_user_name)));
		// The phone number is shown with its middle four digits masked.
		assertEquals("手机：139****0002", text(me, R.id.txt_phone_num));
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_user_info).getVisibility());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.ll_btn_login).getVisibility());

		click(me, R.id.txt_order_list);
		assertEquals(OrderListActivity.class.getName(), started(me));
		click(me, R.id.txt_package);
		assertEquals(MyPackageActivity.class.getName(), started(me));
		click(me, R.id.txt_coupon);
		assertEquals(CourseTicketActivity.class.getName(), started(me));
		ListView menu = (ListView) me.findViewById(R.id.listview_me_menu);
		Class<?>[] rows = { AboutActivity.class, ListFavorsActivity.class, ListActivitiesActivity.class,
				SettingActivity.class, RegcodeActivity.class };
		for (int i = 0; i < rows.length; i++) {
			clickRow(menu, i);
			assertEquals(rows[i].getName(), started(me));
		}
	}

	@Test
	public void portraitIsPickedUploadedAndTheProfileReloaded() throws Exception {
		String token = TestSupport.register("13906000003", "secret3");
		TestSupport.login("13906000003", "secret3");
		MeActivity me = start(MeActivity.class, new Intent());
		TestSupport.waitFor(() -> "学员0003".equals(text(me, R.id.txt_user_name)));

		click(me, R.id.img_head);
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A few PNG-like bytes, registered for a content Uri, so the controller's stream read
		// returns exactly these bytes.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xfe };
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(me.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
		// The nickname is changed on the server before the result arrives. Seeing it on screen
		// proves the profile was reloaded after the upload.
		TestSupport.testCall("v1/users/modify?token=" + token + "&nickname=" + "%E5%B0%8F%E6%98%8E"); // 小明
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// the upload's success reloads the profile
		TestSupport.waitFor(() -> "小明".equals(text(me, R.id.txt_user_name)));
		// Fetching the stored portrait and comparing bytes checks the Base64 upload round trip end
		// to end.
		String url = JSON.parseObject(TestSupport.testCall("v1/profiles/get?token=" + token)).getString("portrait_url");
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(Arrays.equals(image, in.readAllBytes()));
		}
	}

	@Test
	public void loginKeepsTokenAndIdentityOrShowsTheServersMessage() {
		TestSupport.register("13906000004", "secret4");
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.txt_username, "13906000004");
		// First a wrong password, then the right one with the teacher identity on a student
		// account; both fail with the server's message and leave the token empty.
		type(login, R.id.txt_pass, "wrong44");
		click(login, R.id.btn_login);
		waitToast("登录失败：密码错误");
		type(login, R.id.txt_pass, "secret4");
		click(login, R.id.rb_teacher);
		click(login, R.id.btn_login);
		waitToast("登录失败：登录身份选择不正确");
		assertFalse(login.isFinishing());
		assertEquals("", ServerUrlConfig.token);

		click(login, R.id.rb_student);
		click(login, R.id.btn_login);
		// Success finishes the screen, sets user type 1, writes the same token to preferences, and
		// the server accepts that token.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(1, ServerUrlConfig.userType);
		assertEquals(ServerUrlConfig.token, PreferenceUtils.readloginToken());
		assertEquals(0, errorCode("v1/users/info?token=" + ServerUrlConfig.token));

		LoginActivity again = start(LoginActivity.class, new Intent());
		click(again, R.id.txt_forget_pwd);
		Intent reset = shadowOf(again).getNextStartedActivity();
		assertEquals(RegionActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(RegionActivity.FLAG_FORGET_PWD, reset.getIntExtra("flag", 0));
		click(again, R.id.txt_region);
		Intent register = shadowOf(again).getNextStartedActivity();
		assertEquals(RegionActivity.FLAG_REGION_USER, register.getIntExtra("flag", 0));
		// Opening registration from the login screen also finishes the login screen.
		assertTrue(again.isFinishing());
	}

	@Test
	public void registerCountsTheCodeDownAndLogsInWithTheReturnedToken() {
		Intent intent = new Intent().putExtra("flag", RegionActivity.FLAG_REGION_USER);
		RegionActivity region = start(RegionActivity.class, intent);
		assertEquals("注册", text(region, R.id.txt_title));
		type(region, R.id.txt_mobilenum, "13906000005");
		click(region, R.id.txt_get_vercode);
		waitToast("请注意接收短信");
		TextView getCode = (TextView) region.findViewById(R.id.txt_get_vercode);
		assertFalse(getCode.isEnabled());
		// Ten seconds into the countdown the label reads 49 or 50 seconds, depending on where the
		// tick falls; 51 more seconds end it and re-enable the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(49|50)秒后重新获取"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		// The test endpoint returns the code the server issued for this number.
		type(region, R.id.edit_vercode, verifyCode("13906000005"));
		type(region, R.id.edit_pwd, "secret5");
		click(region, R.id.rb_teacher);
		click(region, R.id.btn_region);
		TestSupport.waitFor(region::isFinishing);
		assertEquals("注册已成功", ShadowToast.getTextOfLatestToast());
		// Choosing the teacher identity sets both the global user type and the stored one to 2.
		assertEquals(2, ServerUrlConfig.userType);
		assertEquals(2, PreferenceUtils.getUtype());
		assertEquals(ServerUrlConfig.token, PreferenceUtils.readloginToken());
		assertEquals(0, errorCode("v1/users/info?token=" + ServerUrlConfig.token));
	}

	@Test
	public void resetChangesThePassword() {
		TestSupport.register("13906000006", "secret6");
		Intent intent = new Intent().putExtra("flag", RegionActivity.FLAG_FORGET_PWD);
		RegionActivity reset = start(RegionActivity.class, intent);
		assertEquals("重置密码", text(reset, R.id.txt_title));
		// In reset mode the registration code row is hidden.
		assertEquals(View.GONE, reset.findViewById(R.id.ll_regcode).getVisibility());
		type(reset, R.id.txt_mobilenum, "13906000006");
		click(reset, R.id.txt_get_vercode);
		waitToast("请注意接收短信");
		type(reset, R.id.edit_vercode, verifyCode("13906000006"));
		type(reset, R.id.edit_pwd, "changed6");
		click(reset, R.id.btn_region);
		TestSupport.waitFor(reset::isFinishing);
		assertEquals("重置密码成功，请去登录吧", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password confirms the change on the server.
		TestSupport.login("13906000006", "changed6");
	}

	/** Each check shows its message and sends nothing: no request starts (each shows a progress dialog). */
	@Test
	public void formChecksShowTheirMessageAndSendNothing() {
		ShadowDialog.reset();
		RegionActivity region = start(RegionActivity.class, new Intent());
		// An empty number, ten digits, and eleven digits starting with 2 are each refused with a
		// toast. The button staying enabled afterwards shows that no countdown started.
		String[][] getCode = { { "", "请输入手机号" }, { "1390600000", "请输入合法手机号" }, { "23906000007", "请输入合法手机号" } };
		for (String[] c : getCode) {
			type(region, R.id.txt_mobilenum, c[0]);
			click(region, R.id.txt_get_vercode);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(region.findViewById(R.id.txt_get_vercode).isEnabled());
		// Passwords of 5 and 16 characters sit just outside the 6 to 15 range; a 12-digit number
		// fails with the registration message.
		String[][] submit = { { "", "123456", "secret7", "请输入手机号" },
				{ "139060000071", "123456", "secret7", "手机号错误，注册失败" },
				{ "13906000007", "123456", "12345", "密码为6~15位数字或字符" },
				{ "13906000007", "123456", "abcdefghij123456", "密码为6~15位数字或字符" } };
		for (String[] c : submit) {
			type(region, R.id.txt_mobilenum, c[0]);
			type(region, R.id.edit_vercode, c[1]);
			type(region, R.id.edit_pwd, c[2]);
			click(region, R.id.btn_region);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}

		ChangePwdActivity change = start(ChangePwdActivity.class, new Intent());
		// The same length rule holds for the old and the new password, each with its own message.
		String[][] pwd = { { "12345", "secret77", "原密码必须为6~15位数字或字符" },
				{ "secret7", "abcdefghij123456", "新密码必须为6~15位数字或字符" } };
		for (String[] c : pwd) {
			type(change, R.id.edit_src_pwd, c[0]);
			type(change, R.id.edit_new_pwd, c[1]);
			click(change, R.id.rll_changepwd_submit);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}

		// the student form as registration shows it (from = FROM_REGION): the nickname is required
		Intent form = new Intent().putExtra("userFlag", 1).putExtra("from", IdentityActivity.FROM_REGION);
		IdentityActivity identity = start(IdentityActivity.class, form);
		// Idling the main looper lets the form finish setting itself up before submit is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		identity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

		// No dialog at all, and no code issued for this number, show that none of the checks
		// reached the server.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(TestSupport.testCall("test/verify_code?mobile=13906000007").contains("没有发给该手机号的验证码"));
	}

	@Test
	public void settingsOpenProfilePasswordUpdateAndPhoneAndLogOut() throws Exception {
		TestSupport.register("13906000008", "secret8");
		String token = TestSupport.login("13906000008", "secret8");
		SettingActivity settings = start(SettingActivity.class, new Intent());
		ListView rows = (ListView) settings.findViewById(R.id.listview_setting_menu);

		clickRow(rows, 0);
		Intent profile = shadowOf(settings).getNextStartedActivity();
		assertEquals(IdentityActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(1, profile.getIntExtra("userFlag", 0));
		assertEquals(IdentityActivity.FROM_ME, profile.getIntExtra("from", 0));
		clickRow(rows, 1);
		assertEquals(ChangePwdActivity.class.getName(), started(settings));
		// Row 2 carries the version text in its map under ment_data.
		assertEquals("当前版本1.0", ((Map<?, ?>) rows.getAdapter().getItem(2)).get("ment_data"));
		clickRow(rows, 2);
		waitToast("已经是最新版本");
		clickRow(rows, 3);
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		// The call intent needs CALL_PHONE, so the manifest must request it.
		assertTrue(Arrays.asList(settings.getPackageManager().getPackageInfo(settings.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));

		click(settings, R.id.rll_logout);
		// Confirming the logout dialog and idling the looper clears the token in memory and in
		// preferences, and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ServerUrlConfig.token);
		assertEquals("", PreferenceUtils.readloginToken());
		assertTrue(settings.isFinishing());
		// The server side of the logout can complete later, so the test waits until the old token
		// is answered with 10007.
		TestSupport.waitFor(() -> errorCode("v1/users/info?token=" + token) == 10007);
	}

	@Test
	public void changePasswordChecksTheOldOneAndChanges() {
		TestSupport.register("13906000009", "secret9");
		TestSupport.login("13906000009", "secret9");
		ChangePwdActivity change = start(ChangePwdActivity.class, new Intent());
		assertEquals("修改密码", text(change, R.id.txt_title));
		type(change, R.id.edit_src_pwd, "wrong99");
		type(change, R.id.edit_new_pwd, "changed9");
		click(change, R.id.rll_changepwd_submit);
		// A wrong old password shows the server's message; the correct one succeeds and the screen
		// stays open.
		waitToast("原密码错误");
		type(change, R.id.edit_src_pwd, "secret9");
		click(change, R.id.rll_changepwd_submit);
		waitToast("修改成功");
		assertFalse(change.isFinishing());
		TestSupport.login("13906000009", "changed9");
	}
}
