// Stand-in for SMSSDK (MobTech SMS verification), which no registry here serves: only what the app calls.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SMS verification without the SMS service: getVerificationCode makes a random 4-digit code for
 * the number instead of texting it; the code is logged (tag "SMSSDK") and can be read with
 * getSentCode. submitVerificationCode accepts that code once. The event handlers are answered later,
 * on the main looper, as from the server.
 */
public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static Map<String, String> sentCodes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    private SMSSDK() {
    }

    /**
     * Ignores the context, app key and secret and sets nothing up, whereas the MobTech SDK's
     * initSDK registers the app with its server before codes can be sent.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** The code last sent to this number, or null. */
    public static String getSentCode(String country, String phone) {
        return sentCodes.get(country + " " + phone.trim());
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(country + " " + phone.trim(), code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone.trim() + ": " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + " " + phone.trim();
        if (code != null && code.equals(sentCodes.get(key))) {
            sentCodes.remove(key);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone.trim());
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
        }
    }

    private static void answer(final int event, final int result, final Object data) {
        final List<EventHandler> targets = new ArrayList<EventHandler>(handlers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
