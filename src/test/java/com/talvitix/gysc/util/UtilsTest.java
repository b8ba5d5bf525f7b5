/*
 * Robolectric tests for the util helpers. SharedPreferencesUtils stores a list and a bitmap in a
 * named preferences file and reads them back, and parses hex text into bytes. CheckPermission
 * returns whether a permission is held and otherwise requests it from an activity or fragment.
 * ListUtils.getPBList and CurrentTime are checked against values computed in the test. The
 * permission test relies on its order of steps: every refusal case runs before the permissions are
 * granted.
 */
package com.talvitix.gysc.util;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.talvitix.gysc.base.Config;
import com.talvitix.gysc.ui.UiLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Robolectric's application context, used for preference storage and for granting permissions
     * through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void objectsAndBitmapsAreStoredAsHex() {
        ArrayList<String> cart = new ArrayList<>(Arrays.asList("米", "面"));
        SharedPreferencesUtils.saveObject(app, "cache", "cart", cart);
        // Reading back gives an equal list; a key that was never written gives null rather than
        // throwing.
        assertEquals(cart, SharedPreferencesUtils.readObject(app, "cache", "cart"));
        assertNull(SharedPreferencesUtils.readObject(app, "cache", "none"));

        // Only the size survives the check after the round trip: 30 by 20 in, 30 by 20 out.
        SharedPreferencesUtils.saveBitmap(app, "cache", "logo", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Bitmap back = SharedPreferencesUtils.readBitmap(app, "cache", "logo");
        assertEquals(30, back.getWidth());
        assertEquals(20, back.getHeight());

        // Two hex digits per byte, in either case: "0a" gives 10 and "FF" gives the signed byte
        // -1. An odd length, or a non-hex character in either place of a pair, gives null.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, SharedPreferencesUtils.StringToBytes("0aFF"));
        assertNull(SharedPreferencesUtils.StringToBytes("ABC"));
        assertNull(SharedPreferencesUtils.StringToBytes("0G"));
        assertNull(SharedPreferencesUtils.StringToBytes("G0"));
    }

    @Test
    public void checkPermissionAsksOnlyWhenNotGranted() {
        String perm = Manifest.permission.READ_PHONE_STATE;
        UiLogin activity = Robolectric.setupActivity(UiLogin.class);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        // Nothing is granted yet, so the call returns false and asks the activity for the
        // permission with request code 7.
        assertFalse(CheckPermission.checkPermission(activity, perm, 7));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{perm}, asked.requestedPermissions);
        assertEquals(7, asked.requestCode);

        assertFalse(CheckPermission.checkPermission(fragment, Manifest.permission.CAMERA, 8));
        asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // A request made from a fragment reaches the activity with extra bits above the low 16 of
        // the request code, so only the low 16 bits are compared.
        assertEquals(8, asked.requestCode & 0xffff);
        assertFalse(CheckPermission.checkPermission(activity, Manifest.permission.GET_ACCOUNTS, Config.permisstionCode.GET_ACCOUNTS));

        // Granting both permissions in the shadow application turns the same two calls from false
        // into true.
        shadowOf(app).grantPermissions(perm, Manifest.permission.CAMERA);
        assertTrue(CheckPermission.checkPermission(activity, perm, 7));
        assertTrue(CheckPermission.checkPermission(fragment, Manifest.permission.CAMERA, 8));
        // An Application is neither an activity nor a fragment, and the call must throw a
        // RuntimeException for it.
        assertThrows(RuntimeException.class, () -> CheckPermission.checkPermission(app, perm, 7));
    }

    @Test
    public void listAndTimeHelpers() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        // With index 2, the element "c" at that index drops out and "x" goes to the front, giving
        // x, a, b, d in a new list.
        assertEquals(Arrays.asList("x", "a", "b", "d"), ListUtils.getPBList(list, "x", 2));
        // Index 0 returns the very list passed in, not a copy, and the input stays unchanged
        // through both calls.
        assertSame(list, ListUtils.getPBList(list, "x", 0));
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);

        // The helper's text must equal today's date, formatted as yyyy-MM-dd in the default locale
        // and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), CurrentTime.get_Current_Date());
    }
}
