/*
 * Validates IPv4 and MAC address text. On each failure it posts a toast Runnable to the given
 * Handler before returning false. The boolean result is returned at once, while the toast appears
 * later on the handler's thread.
 */
package de.velnodor.wakeonlan.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class InputValidator {

    public static boolean isValidIp(String ip, Context context, Handler handler) {
        // A limit of -1 keeps trailing empty fields, so "1.2.3." gives four elements and fails on
        // the empty one as an illegal character.
        String[] ipElements = ip.split("\\.", -1);

        Log.d("FormatUtil", "ip-split-length: " + ipElements.length);

        if (ipElements.length == 4) {
            int value;
            for (String ipElement : ipElements) {
                try {
                    // parseInt accepts a sign, so "+1" passes and "-1" reaches the range check
                    // below.
                    value = Integer.parseInt(ipElement);
                } catch (NumberFormatException e) {
                    handler.post(new IllegalCharacterIpToast(context));
                    return false;
                }
                // For example, "300" is rejected here with the value 300 shown in the toast.
                if (value < 0 || value > 255) {
                    handler.post(new IncorrectValueToast(context, value));
                    return false;
                }
            }
            return true;
        } else {
            handler.post(new IncorrectIpToast(context));
            return false;
        }
    }

    public static boolean isValidMac(String mac, Context context, Handler handler) {
        char[] cArray;
        // Upper-casing first lets lowercase hex digits pass the switch.
        mac = mac.toUpperCase(Locale.US);
        String[] macSplit = mac.split(":");
        // split drops trailing empty fields, so a trailing colon still gives six fields, while
        // "::" inside the text produces an empty field that fails here. Field length is not
        // checked, so "ABC:1:2:3:4:5" passes.
        if (macSplit.length == 6 && !Arrays.asList(macSplit).contains("")) {
            for (String s : macSplit) {
                cArray = s.toCharArray();
                for (char c : cArray) {
                    switch (c) {
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            break;
                        default:
                            handler.post(new IllegalMacCharToast(context, c));
                            return false;
                    }
                }
            }
            return true;
        } else {
            handler.post(new MacNotCorrectToast(context));
            return false;
        }
    }
}
