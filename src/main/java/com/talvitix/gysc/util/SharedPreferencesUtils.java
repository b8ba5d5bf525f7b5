/*
 * Persists app settings and session data in private SharedPreferences files, with one
 * getter/setter pair per value. Each method opens its file by name and writes with commit(), which
 * blocks until the write completes. Several files reuse the key "first" for unrelated values,
 * which works because each lives in its own file; login_info, blue_last and config each hold
 * several keys. The class also stores Serializable objects and Bitmaps by turning their bytes into
 * uppercase hex text with bytesToHexString and back with StringToBytes, since SharedPreferences
 * holds only primitives and strings.
 */
package com.talvitix.gysc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferencesUtils {

    public static void saveOpenFirst(Context mContext, boolean isFirst) {
        SharedPreferences login_info = mContext.getSharedPreferences("is_first_open",
                Context.MODE_PRIVATE);
        login_info.edit().putBoolean("first", isFirst).commit();
    }

    /**
     * Defaults to true when never saved, so a fresh install reads as a first open until
     * saveOpenFirst(false) runs.
     */
    public static boolean getOpenFirst(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("is_first_open",
                Context.MODE_PRIVATE);
        return login_info.getBoolean("first", true);
    }

    public static void saveIsUpdate(Context mContext, boolean isFirst) {
        SharedPreferences login_info = mContext.getSharedPreferences("apk_is_update",
                Context.MODE_PRIVATE);
        login_info.edit().putBoolean("first", isFirst).commit();
    }

    public static boolean getIsUpdate(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("apk_is_update",
                Context.MODE_PRIVATE);
        // Defaults to false when nothing has been saved.
        return login_info.getBoolean("first", false);
    }

    public static void saveUpdateMsg(Context mContext, String notice) {
        SharedPreferences login_info = mContext.getSharedPreferences("apk_update_msg",
                Context.MODE_PRIVATE);
        login_info.edit().putString("first", notice).commit();
    }

    public static String getUpdateMsg(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("apk_update_msg",
                Context.MODE_PRIVATE);
        // Falls back to a fixed built-in message when no notice has been stored.
        return login_info.getString("first", "新增了一些功能，欢迎体验");
    }

    public static void saveUserId(Context mContext, String userid) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putString("userid", userid).commit();
    }

    public static String getUserId(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        // Returns null when no id was ever saved. After clearUserIdAndToken it returns an empty
        // string instead.
        return login_info.getString("userid", null);
    }

    public static void saveLastBlueAddress(Context mContext, String address) {
        SharedPreferences login_info = mContext.getSharedPreferences("blue_last",
                Context.MODE_PRIVATE);
        login_info.edit().putString("last", address).commit();
    }

    public static String getLastBlueAddress(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("blue_last",
                Context.MODE_PRIVATE);
        // The last-device values fall back to fixed placeholder text rather than null, so a null
        // check never detects the unsaved case.
        return login_info.getString("last", "无");
    }

    public static void saveLastBlueName(Context mContext, String name) {
        SharedPreferences login_info = mContext.getSharedPreferences("blue_last",
                Context.MODE_PRIVATE);
        login_info.edit().putString("name", name).commit();
    }

    public static String getLastBlueName(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("blue_last",
                Context.MODE_PRIVATE);
        return login_info.getString("name", "不知名设备");
    }

    public static void saveMeiIsFirst(Context mContext, boolean isFirst) {
        SharedPreferences login_info = mContext.getSharedPreferences("mei_is_first",
                Context.MODE_PRIVATE);
        login_info.edit().putBoolean("first", isFirst).commit();
    }

    public static boolean getMeiIsFirst(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("mei_is_first",
                Context.MODE_PRIVATE);
        // Each per-feature first-run flag lives in its own file and reads true until it is set.
        return login_info.getBoolean("first", true);
    }

    public static void saveElemeIsFirst(Context mContext, boolean isFirst) {
        SharedPreferences login_info = mContext.getSharedPreferences("eleme_is_first",
                Context.MODE_PRIVATE);
        login_info.edit().putBoolean("first", isFirst).commit();
    }

    public static boolean getElemeIsFirst(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("eleme_is_first",
                Context.MODE_PRIVATE);
        return login_info.getBoolean("first", true);
    }

    public static void saveMeiAuto(Context mContext, int auto) {
        SharedPreferences login_info = mContext.getSharedPreferences("mei_auto",
                Context.MODE_PRIVATE);
        login_info.edit().putInt("first", auto).commit();
    }

    public static int getMeiAuto(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("mei_auto",
                Context.MODE_PRIVATE);
        // Stored as an int under "first" in its own file; reads 0 when never saved.
        return login_info.getInt("first", 0);
    }

    public static void saveUserCookie(Context mContext, String cookie) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putString("user_cookie", cookie).commit();
    }

    public static String getUserCookie(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getString("user_cookie", null);
    }

    /**
     * Writes empty strings rather than removing the keys, so getUserToken and getUserId return ""
     * afterwards rather than null. The cookie, rong_token, username and pwd entries in login_info
     * are left as they are.
     */
    public static void clearUserIdAndToken(Context context) {
        saveUserToken(context, "");
        saveUserId(context, "");
    }

    public static void saveOrderSnId(Context mContext, String order_sn, int id) {
        SharedPreferences login_info = mContext.getSharedPreferences("order_sn",
                Context.MODE_PRIVATE);
        // The order number itself is the key, so each order gets its own int entry in the order_sn
        // file.
        login_info.edit().putInt(order_sn, id).commit();
    }

    public static int getOrderSnId(Context mContext, String order_sn) {
        SharedPreferences login_info = mContext.getSharedPreferences("order_sn",
                Context.MODE_PRIVATE);
        // A result of 0 means the order was either never saved or deleted.
        return login_info.getInt(order_sn, 0);
    }

    public static void delOrderSnId(Context mContext, String order_sn) {
        SharedPreferences login_info = mContext.getSharedPreferences("order_sn",
                Context.MODE_PRIVATE);
        // Deletion stores 0 instead of removing the key, which matches the getter's default, so
        // the entry stays in the file.
        login_info.edit().putInt(order_sn, 0).commit();
    }

    public static void saveRongToken(Context mContext, String userToken) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putString("rong_token", userToken).commit();
    }

    public static String getRongToken(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getString("rong_token", null);
    }

    public static void saveUserToken(Context mContext, String userToken) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        // This is the "token" key cleared by clearUserIdAndToken; rong_token is a separate key in
        // the same file.
        login_info.edit().putString("token", userToken).commit();
    }

    public static String getUserToken(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getString("token", null);
    }

    public static void saveUserName(Context mContext, String username) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putString("username", username).commit();
    }

    public static String getUserName(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getString("username", null);
    }

    public static void saveUserPwd(Context mContext, String pwd) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putString("pwd", pwd).commit();
    }

    public static String getUserPwd(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getString("pwd", null);
    }

    public static void saveHavePwd(Context mContext, boolean pwd) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        login_info.edit().putBoolean("have_pwd", pwd).commit();
    }

    public static boolean getHavePwd(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        return login_info.getBoolean("have_pwd", false);
    }

    // Serializes obj and stores it as an uppercase hex string.
    public static void saveObject(Context context, String file, String key, Object obj) {
        // obj and everything it references must be Serializable. Otherwise writeObject throws
        // NotSerializableException, which is an IOException, so the failure is logged and nothing
        // is stored.
        try {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(file,
                    Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            // The whole serialization stream, header included, is hex-encoded, so the stored
            // string is twice its byte count.
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            sharedata.putString(key, bytesToHexString);
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    public static Object readObject(Context context, String file, String key) {
        try {
            SharedPreferences sharedata = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // Returns null when the key is absent, the stored string is empty, or deserialization
            // fails with one of the caught exceptions. The stored class must still be loadable in
            // a compatible serialized form.
            if (sharedata.contains(key)) {
                String string = sharedata.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream is = new ObjectInputStream(bis);
                    Object o = is.readObject();
                    return o;
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytesToHexString(byte[] bArray) {
        // A null array gives null and an empty array gives "". Otherwise each byte becomes exactly
        // two uppercase hex digits.
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, e.g. byte -1 becomes 255 and
            // "ff" rather than "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Single-digit values get a leading zero, e.g. 10 gives "a" and is written "0A". This
            // keeps every byte two characters wide so StringToBytes can read the text in pairs.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    // Parses a hex string; returns null for odd length or non-hex characters.
    public static byte[] StringToBytes(String data) {
        // Uppercasing first lets lowercase digits through. Trim removes only surrounding
        // whitespace, so a space between pairs still leads to null.
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;
            char hex_char1 = hexString.charAt(i);
            int int_ch3;
            // '0' is 48 and 'A' is 65, so subtracting 48 or 55 yields 0..15, and the first digit
            // is scaled by 16. For example, "0A" gives 0*16 + (65-55) = 10.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch3 = (hex_char1 - 48) * 16;
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch3 = (hex_char1 - 55) * 16;
            else
                return null;
            // Two characters are consumed per byte: i is bumped here to the second digit and again
            // by the for loop. Because i is now odd, i / 2 rounds down to the byte index, e.g. i =
            // 3 writes retData[1].
            i++;
            char hex_char2 = hexString.charAt(i);
            int int_ch4;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch4 = (hex_char2 - 48);
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch4 = hex_char2 - 55;
            else
                return null;
            int_ch = int_ch3 + int_ch4;
            // The cast wraps values 128..255 to negative bytes, undoing the 0xFF mask used when
            // encoding.
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

    /**
     * The value stored is the hex of the raw PNG bytes, so readBitmap can hand the decoded bytes
     * straight to BitmapFactory. The quality argument of 100 has no effect on PNG, which is
     * lossless.
     */
    public static void saveBitmap(Context context, String file, String key, Bitmap bitmap) {
        try {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(file,
                    Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            os.write(baos.toByteArray());
            String bytesToHexString = bytesToHexString(baos.toByteArray());
            sharedata.putString(key, bytesToHexString);
            sharedata.commit();
            if (bos != null) {
                bos.close();
            }
            if (os != null) {
                os.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    public static Bitmap readBitmap(Context context, String file, String key) {
        Bitmap bitmap = null;
        try {
            SharedPreferences sharedata = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // Returns null when the key is missing or empty or when decoding fails. Malformed hex
            // makes StringToBytes return null, and reading its length then throws, which the broad
            // catch absorbs.
            if (sharedata.contains(key)) {
                String string = sharedata.getString(key, "");
                if (!TextUtils.isEmpty(string)) {
                    byte[] stringToBytes = StringToBytes(string);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeByteArray(stringToBytes, 0, stringToBytes.length);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void saveDeviceId(Context mContext, String deviceId) {
        SharedPreferences login_info = mContext.getSharedPreferences("config", Context
                .MODE_PRIVATE);
        login_info.edit().putString("device_id", deviceId).commit();
    }

    public static String getDeviceId(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("config", Context
                .MODE_PRIVATE);
        // device_id shares the config file with first_login and defaults to an empty string rather
        // than null.
        return login_info.getString("device_id", "");
    }
    public static void saveFirstLogin(Context mContext, boolean firstLogin) {
        SharedPreferences login_info = mContext.getSharedPreferences("config", Context
                .MODE_PRIVATE);
        login_info.edit().putBoolean("first_login", firstLogin).commit();
    }

    public static boolean getFirstLogin(Context mContext) {
        SharedPreferences login_info = mContext.getSharedPreferences("config", Context
                .MODE_PRIVATE);
        // Reads true until saveFirstLogin(false) has been stored.
        return login_info.getBoolean("first_login",true);
    }
}
