/*
 * Reacts to calls reported by the telecom framework. When a call is added it stores the call in a
 * shared static slot, looks up the caller's contact, posts an ongoing high-priority notification
 * whose tap and full-screen intents open MaskLayActivity, and also starts that activity directly
 * with the number, name and photo. When a call is removed it sends a local ACTION_END_CALL
 * broadcast, clears the stored call and cancels the notifications it posted. The ids of those
 * notifications are kept in callNotificationIds between the two callbacks, and getCurrentCall
 * exposes the stored call to other code.
 */
package com.solvivel.callflashlight.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.color.phone.callflash.callerscreen.ledlight.R
import com.solvivel.callflashlight.activity.MaskLayActivity
import com.solvivel.callflashlight.utils.PhoneCallUtil

class PhoneInCallService : InCallService() {
    /**
     * Ids of the notifications posted by onCallAdded since the last onCallRemoved; onCallRemoved
     * cancels each one and then empties the list.
     */
    private val callNotificationIds = ArrayList<Int>()

    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        super.onCallAudioStateChanged(audioState)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
    }

    override fun onCallAdded(call: Call) {
        // A second added call overwrites the first in the shared slot.
        currentCall = call
        var phoneNum: String? = null
        // For a tel: handle the scheme-specific part is the bare number; phoneNum stays null if
        // details or handle is null or if reading them throws.
        try {
            phoneNum = call.details?.handle?.schemeSpecificPart
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The number passed here may be null; a null result leaves the notification text ending
        // with an empty name.
        val phoneInfo = PhoneCallUtil.queryContactByNumber(phoneNum)

        // Channels exist only from API 26 onward, so the older branch builds the same notification
        // without a channel id and without silencing the sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Call"
            val channelName = "Incoming Calls"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            // Silencing the channel and the notification keeps the alert quiet, leaving the
            // flashlight and the screen as the signals.
            channel.setSound(null, null)
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(channel)

            val intent = Intent("android.intent.action.MAIN", null)
            intent.flags =
                Intent.FLAG_ACTIVITY_NO_USER_ACTION or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(application, MaskLayActivity::class.java)
            val pIntent =
                PendingIntent.getActivity(application, 1, intent, PendingIntent.FLAG_IMMUTABLE)

            val builder = Notification.Builder(getApplicationContext())
            builder.setOngoing(true)
            builder.setPriority(Notification.PRIORITY_MAX)
            builder.setChannelId(channelId)
            builder.setContentIntent(pIntent)
            // With high priority, a full-screen intent lets the system launch MaskLayActivity
            // directly rather than only showing a heads-up.
            builder.setFullScreenIntent(pIntent, true)
            builder.setSound(null)
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setContentTitle("Phone")
            builder.setContentText("Incoming Calls...\n${phoneInfo?.name ?: ""}")
            // Notification id taken from the last five digits of the current time
            val notificationId = System.currentTimeMillis().toString().run {
                // For a time ending in 12345, the last five characters give the id 12345, so ids
                // fall between 0 and 99999.
                Integer.parseInt(substring(length - 5))
            }
            callNotificationIds.add(notificationId)
            nm.notify(notificationId, builder.build())

        } else {
            val nm = getSystemService(NotificationManager::class.java)
            val intent = Intent("android.intent.action.MAIN", null)
            intent.flags =
                Intent.FLAG_ACTIVITY_NO_USER_ACTION or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(application, MaskLayActivity::class.java)
            val pIntent = PendingIntent.getActivity(application, 1, intent, PendingIntent.FLAG_IMMUTABLE)
            val builder = Notification.Builder(getApplicationContext())
            builder.setOngoing(true)
            builder.setPriority(Notification.PRIORITY_MAX)
            builder.setContentIntent(pIntent)
            builder.setFullScreenIntent(pIntent, true)
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setContentTitle("Phone")
            builder.setContentText("Incoming Calls...\n${phoneInfo?.name ?: ""}")
            // Notification id taken from the last five digits of the current time
            val notificationId = System.currentTimeMillis().toString().run {
                Integer.parseInt(substring(length - 5))
            }
            callNotificationIds.add(notificationId)
            nm.notify(notificationId, builder.build())
        }

        // Extras are added only when their values are non-null.
        val screenIntent = Intent(applicationContext, MaskLayActivity::class.java)
        screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (phoneNum != null) {
            screenIntent.putExtra("phoneNum", phoneNum)
        }
        // The time the call was added, in epoch milliseconds.
        screenIntent.putExtra("mFirstCallTime", System.currentTimeMillis())
        phoneInfo?.let { bean ->
            bean.name?.let { nickName -> screenIntent.putExtra("phoneName", nickName) }
            bean.phoneIcon?.let { icon -> screenIntent.putExtra("phonePhoto", icon) }
        }
        applicationContext.startActivity(screenIntent)
    }

    override fun onCallRemoved(call: Call?) {
        super.onCallRemoved(call)
        // Reaches only receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("ACTION_END_CALL"))
        // This is cleared whichever call ends, so with two calls the slot is empty once either one
        // is removed.
        currentCall = null

        val nm = getSystemService(NotificationManager::class.java)
        callNotificationIds.forEach {
            nm.cancel(it)
        }
        // Clearing after cancelling stops a later removal from cancelling the same ids again.
        callNotificationIds.clear()
    }

    companion object {
        /**
         * Written only by onCallAdded and onCallRemoved, and read through getCurrentCall.
         */
        private var currentCall: Call? = null

        fun getCurrentCall(): Call? = currentCall
    }
}
