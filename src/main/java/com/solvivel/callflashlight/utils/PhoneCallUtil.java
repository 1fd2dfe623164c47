/*
 * Answers and ends incoming calls, checks the permissions and settings that call handling depends
 * on, and looks up a contact by phone number. answerCall picks one answering method by API level
 * and falls back to a raw headset-hook key event on the oldest releases. endCall tries the hidden
 * ITelephony interface, then a reflective endCall, then TelecomManager. Many steps reach hidden
 * platform APIs by reflection, so failures are mostly caught and show up only as a false result or
 * a stack trace.
 */
package com.solvivel.callflashlight.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.service.MyNotificationListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 接听电话的各种方法
 */
public class PhoneCallUtil {
    /**
     * This column order is what cursor.getString(0), (1) and (2) read in queryContactByNumber:
     * contact id, number and display name.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    };

    /**
     * Returns false only when the chosen method throws; a method that finds nothing to act on,
     * such as when there is no telecom media session, still returns true.
     */
    public static boolean answerCall(final Context context) {
        boolean success = true;
        try {
            // The branch follows the device release first and, on Android 8.0 and up, the app's
            // target SDK.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0或以上系统
                if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    // targetSdkVersion 23或以上
                    acceptRingingCallViaTelecom(context);
                } else {
                    // targetSdkVersion 低于23
                    dispatchMediaButtonViaSession(context);
                }
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0到8.0之间（不含8.0）的系统
                dispatchMediaButtonViaSession(context);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4到5.0之间（不含5.0）的系统
                dispatchMediaKeyEvent(context);
            } else {
                // Reflection on the telephony service comes first, and any exception falls back to
                // the shell key event, whose own IOException reaches the outer catch.
                try {
                    //反射调用answerRingingCall好了
                    getTelephonyService().answerRingingCall();
                }catch (Exception e) {
                    //模拟按键好了
                    simulateHeadsetKey();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    // 通过 shell 模拟耳机按键
    private static void simulateHeadsetKey() throws IOException {
        // Runs the input command with the headset-hook key code, without waiting for the process
        // or reading its result.
        Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
    }

    /**
     * Sends a down event and then an up headset-hook event through AudioManager, which is the pair
     * a single button press needs.
     */
    private static void dispatchMediaKeyEvent(Context context) {
        AudioManager audioManager;
        KeyEvent keyUp, keyDown;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long eventTime = SystemClock.uptimeMillis();
        keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        audioManager.dispatchMediaKeyEvent(keyDown);
        audioManager.dispatchMediaKeyEvent(keyUp);
    }

    /**
     * Calls TelecomManager.acceptRingingCall by reflection and lets reflection failures reach the
     * catch in answerCall.
     */
    private static void acceptRingingCallViaTelecom(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            Class<?> tmClass = Class.forName("android.telecom.TelecomManager");
            Method method = tmClass.getMethod("acceptRingingCall");
            method.invoke(tm);
        }
    }

    /**
     * Lists active media sessions as seen by the app's notification listener, then sends a
     * headset-hook press to the first session owned by the telecom package. getActiveSessions
     * needs that listener enabled, and nothing is sent when there is no telecom session.
     */
    private static void dispatchMediaButtonViaSession(Context context)  {
        MediaSessionManager mediaService = (MediaSessionManager) context.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> mrsList = mediaService.getActiveSessions(new ComponentName(context.getApplicationContext(), MyNotificationListenerService.class));
        for (MediaController mediaController : mrsList){
            String packageName = mediaController.getPackageName();
            if("com.android.server.telecom".equals(packageName)){
                KeyEvent kd = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                mediaController.dispatchMediaButtonEvent(kd);
                KeyEvent ku = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                mediaController.dispatchMediaButtonEvent(ku);
                break;
            }
        }
    }

    /**
     * Before API 23, drawing overlays needs no runtime grant, so true is returned; on API 29 and
     * up, a granted result also logs a canDrawOverlaysT analytics event.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOv = Settings.canDrawOverlays(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && canDrawOv) {
                FirebaseAnalytics.getInstance(context).logEvent("canDrawOverlaysT", null);
            }
            return canDrawOv;
        }
        return true;
    }

    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Contacts count as available when a contact query returns any row or READ_CONTACTS is
     * granted; queryContactByNumber("") returns null only when no row was read. Android 8.0 and up
     * also need ANSWER_PHONE_CALLS.
     */
    public static boolean hasRequiredPermissions() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ( queryContactByNumber("") != null || ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
                    ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ( queryContactByNumber("") != null || ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
                    ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                            Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
        }

    }

    /**
     * Tries ITelephony.endCall, then the reflective path if that reports false. A
     * NoSuchMethodError hangs up through TelecomManager on API 28 and up but leaves the result
     * false, and any other exception or error is only logged.
     */
    public static boolean endCall(Context context) {

        boolean success = false;
        try {
            ITelephony telephony = getITelephony(context);
            if(telephony != null) {
                success = telephony.endCall();
            }
            if(!success) {
                success = endCallViaReflection(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (NoSuchMethodError noSuchMethodError){
            //ITelephony 不可用时改用 TelecomManager 挂断
            noSuchMethodError.printStackTrace();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    telecomManager.endCall();
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Looks up the "phone" binder through the hidden ServiceManager.getService and wraps it as
     * ITelephony.
     */
    public static ITelephony getTelephonyService() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
        Method getPhoneServiceMethod = serviceManagerClass.getMethod("getService", String.class);
        IBinder binder = (IBinder) getPhoneServiceMethod.invoke(null, "phone");
        return ITelephony.Stub.asInterface(binder);
    }

    /**
     * Scans every phone row and stops at the first whose number contains the given text as a
     * substring, then fills in id, name, number and photo and marks the bean checked. Matching is
     * on the raw stored text, so "12345" matches "+1 12345" but not "123 45". It returns null when
     * no row was read and an unchecked, empty bean when rows exist but none match; an empty number
     * matches the first row with any number.
     */
    public static PhoneInfoBean queryContactByNumber(String number) {
        PhoneInfoBean editBean = new PhoneInfoBean();
        boolean hasContact = false;
        try {
            ContentResolver cr = BaseApplication.getAppContext().getContentResolver();
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    hasContact = true;
                    String phoneNum = cursor.getString(1);
                    if (!TextUtils.isEmpty(phoneNum)
                            && phoneNum.contains(number) ) {

                        editBean.setChecked(true);
                        String id = cursor.getString(0);
                        String name = cursor.getString(2);
                        editBean.setId(id);
                        editBean.setName(name);
                        editBean.setPhoneNum(phoneNum);

                        // The photo is read from the contact entry by id, and a contact without a
                        // photo stream leaves the bean's icon null.
                        Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                        InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(BaseApplication.getAppContext().getContentResolver(), photoUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(photo);
                        if (photo != null) {
                            photo.close();
                        }
                        editBean.setPhoneIcon(bitmap);

                        break;
                    }
                }
                cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  !hasContact ? null:editBean;
    }

    /**
     * Calls the hidden TelephonyManager.getITelephony by reflection and returns null on any of the
     * caught reflection failures.
     */
    private static ITelephony getITelephony(Context context) {
        ITelephony telephony = null;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> c = Class.forName(mTelephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            telephony = (ITelephony) m.invoke(mTelephonyManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return  telephony;
    }

    //通过反射调用endCall
    private static boolean endCallViaReflection(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Uses the same lookup as getITelephony, but failures propagate to endCall instead of
        // being swallowed, and a null service throws when its class is read. It returns true
        // whenever the invoke completes, whatever the call did.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> c = Class.forName(tm.getClass().getName());
        Method m = c.getDeclaredMethod("getITelephony");
        m.setAccessible(true);
        Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
        c = Class.forName(telephonyService.getClass().getName()); // Get its class
        m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
        m.invoke(telephonyService); // Invoke it
        return true;

    }

    /**
     * Matches the package name as a substring of the enabled_notification_listeners setting;
     * before API 21 it returns true, and a missing setting returns false.
     */
    public static boolean isNotificationListenerEnabled() {
        String pkgName = "";
        String flat = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pkgName = BaseApplication.getAppContext().getPackageName();
            flat = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(),
                    "enabled_notification_listeners");
            if (flat != null) {
                return flat.contains(pkgName);
            }
        } else {
            return true;
        }
        return false;
    }

}
