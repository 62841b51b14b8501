/*
 * Keeps the last call phase in callState and switches connections on its transitions. A ringing or
 * off-hook call turns them all off, and the return to idle after such a call turns them back on.
 * Both switches happen only while ScreenStateManager reports the screen on, and turning off is
 * skipped when the callOn preference is true. Each change also produces a toast and a log line.
 */
package com.dravetia.netmanagerlib;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dravetia.netmanagerlib.settings.AppLog;
import com.dravetia.netmanagerlib.settings.ConnectionUtil;
import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.ScreenStateManager;

public class PhoneCallStateListener extends PhoneStateListener {

    /**
     * Empty until the first callback; after each callback it holds "IDLE", "RINGING", "RECEIVE" or
     * "DIALING".
     */
    private String callState = "";

    private void disableConnectionForCall(int state) {
        // With callOn true, connections stay as they are during calls.
        boolean callOn = AppLog.getPrefs().getBoolean(ControlSettings.callOn, false);
        if (callOn) {
            return;
        }
        if (ScreenStateManager.getInstance().isScreenOn()) {
            // The label names the phase for ConnectionUtil, for example "St-RINGING".
            String label = "St-" + callState;
            ConnectionUtil.disableAll(label);
            AppLog.log("CustomPhoneStateListener", state + " and disableing connection.");
        }
    }

    public String getCallState() {
        return callState;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        String status = "UNKNOWN";
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE :
                // The first IDLE seen, while callState is still empty, only records IDLE.
                if (callState != "") {
                    // RINGING followed directly by IDLE becomes "Call Rejected". An answered
                    // incoming call passes through OFFHOOK first, so it arrives here as RECEIVE or
                    // DIALING and becomes "Call answered".
                    if (callState.equals("RINGING")) {
                        callState = "Call Rejected";
                        if (ScreenStateManager.getInstance().isScreenOn()) {
                            String label = "St-" + callState;
                            ConnectionUtil.applyMode(true, label);
                            AppLog.log("CustomPhoneStateListener", state + " and enabling connection.");
                        }
                    } else if (callState.equals("DIALING") || callState.equals("RECEIVE")) {
                        callState = "Call answered";
                        if (ScreenStateManager.getInstance().isScreenOn()) {
                            String label = "St-" + callState;
                            ConnectionUtil.applyMode(true, label);
                            AppLog.log("CustomPhoneStateListener", state + " and enabling connection.");
                        }
                    }
                    AppLog.toast(callState + number);
                }
                // Every idle callback ends in IDLE, so the next call starts from a fresh phase.
                callState = "IDLE";
                status = "IDLE";
                break;
            case TelephonyManager.CALL_STATE_RINGING :
                callState = "RINGING";
                // A "00" prefix counts as international; a null or other number counts as local.
                if (number != null && number.startsWith("00")) {
                    AppLog.toast("International Call" + " - " + number);
                    status = "International" + " - " + "Ringing" + " (" + number + ")";
                } else {
                    AppLog.toast("Local Call" + " - " + number);
                    status = "Local" + " - " + "Ringing" + " (" + number + ")";
                }
                disableConnectionForCall(state);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK :
                try {
                    // A null number while off-hook is taken as an incoming call; any number is
                    // taken as an outgoing one.
                    if (number == null) {
                        callState = "RECEIVE";
                        AppLog.toast("Recieve call");
                    } else {
                        callState = "DIALING";
                        if (number.startsWith("00")) {
                            AppLog.toast("International" + " - " + number);
                            status = "International" + " - " + "Dialing" + " (" + number + ")";
                        } else {
                            AppLog.toast("Local Call" + " - " + number);
                            status = "Local" + " - " + "Dialing" + " (" + number + ")";
                        }
                    }
                    disableConnectionForCall(state);

                } catch (Exception e) {
                    // Any exception in this branch is printed, and the callback still reaches the
                    // log line and the super call.
                    e.printStackTrace();
                }
                break;
            default :
                break;
        }
        // status feeds only this log line; callState carries the phase from one callback to the
        // next.
        AppLog.log(">>>Broadcast", "onCallStateChanged" + " " + status + ", status:" + getCallState());
        super.onCallStateChanged(state, number);
    }
}
