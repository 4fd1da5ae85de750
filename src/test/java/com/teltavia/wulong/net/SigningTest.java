/*
 * Checks the request signature in two ways. First it rebuilds the expected digest locally from a
 * sorted parameter map and compares it with the sign that EncryptUtils.getMD5 puts into the
 * request body. Then it runs a full login against the test server: once with a body altered after
 * signing, and once through the login screen's own fields and buttons. The login test needs a
 * session stored in user row 1 before LoginActivity is launched, and it relies on the static
 * Configs.place, which resetPlace empties after every test.
 */
package com.teltavia.wulong.net;

import android.text.TextUtils;
import android.widget.EditText;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.EncryptUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.MessageDigest;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request signing of EncryptUtils / Net.login that the server checks. */
public class SigningTest extends AppCase {

    @After
    public void resetPlace() {
        // Configs.place is static and outlives a test, so the place set by the login test is
        // emptied here before the next test runs.
        Configs.place = "";
    }

    /** Sign = md5 hex (two digits a byte) of the sorted k=v pairs joined by & plus &key=; null values go as "". */
    @Test
    public void signIsMd5OfSortedPairsAndKey() throws Exception {
        // Only sessionId changes across the forty rounds, so every round checks that the sign
        // follows that value.
        for (int i = 0; i < 40; i++) {
            // TreeMap keeps keys sorted, giving the order appId, place, sessionId, token that the
            // expected string below spells out.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("sessionId", "s" + i);
            map.put("appId", "1");
            map.put("place", "重庆市武隆区");
            // A null value must be signed as "token=" and sent as an empty body value, as the
            // second assertion checks.
            map.put("token", null);
            RequestParams params = EncryptUtils.getInstance().getMD5(map, Net.URL + "userVisit.html");
            // For i = 3 the digest input is "appId=1&place=重庆市武隆区&sessionId=s3&token=&key="
            // followed by SIGN_KEY.
            String expected = md5("appId=1&place=重庆市武隆区&sessionId=s" + i + "&token=&key=" + EncryptUtils.SIGN_KEY);
            assertEquals(expected, param(params, "sign"));
            assertEquals("", param(params, "token"));
        }
    }

    /** The server refuses a login whose values were changed after signing; the app's own signed login passes. */
    @Test
    public void alteredLoginIsRefusedSignedOneAccepted() {
        Configs.place = "重庆市武隆区";
        // The session reply arrives later, so user() is polled for up to 30000 ms; the login map
        // needs its sessionId.
        BaseTools.getInstance().getSessionRequestNet(RuntimeEnvironment.getApplication(), null);
        AppRun.until(() -> user() != null, 30000);
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", Configs.appId);
        map.put("sessionId", user().getSessionId());
        map.put("loginName", "13900000000");
        map.put("pwd", BaseTools.getInstance().getMD5("654321"));
        map.put("place", Configs.place);
        // Net.login signs the map with loginName 13900000000, then only loginName is swapped, so
        // the body keeps a sign that no longer matches its values.
        RequestParams altered = Net.login(map);
        altered.removeParameter("loginName");
        altered.addBodyParameter("loginName", "13800000000");
        // login.new binds the callback to the launched screen, so the server's refusal is handled
        // as a real login reply would be.
        x.http().post(altered, login.new callBack(1));
        AppRun.until(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // A refused login must leave the screen open and no token stored in row 1.
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(user().getToken()));
        ((EditText) login.findViewById(R.id.et_name)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        // The agreement box is ticked first, then tv_login sends the app's own signed request with
        // the same number and password.
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> login.isFinishing(), 30000);
        // A login that succeeds stores the number as the telephone of user row 1.
        assertEquals("13900000000", user().getTelephone());
    }

    private static UserClass user() {
        // Reads row 1 afresh on each call, so the polling lambdas see rows written later; the
        // result is null until a session is stored.
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    private static String param(RequestParams params, String key) {
        // Returns the value of the first body parameter with that key, or null when its value is
        // null.
        for (KeyValue kv : params.getBodyParams()) {
            if (key.equals(kv.key)) {
                return kv.getValueStrOrNull();
            }
        }
        // A missing key fails the test and names that key.
        throw new AssertionError("no " + key);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // Masking with 0xff and using %02x gives two digits per byte: 0x0a becomes "0a" and -1
            // becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
