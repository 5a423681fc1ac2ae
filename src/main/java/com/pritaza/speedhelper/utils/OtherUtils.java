/*
 * Small unrelated helpers. They move an EditText cursor to the end, turn missing text into "",
 * shorten order numbers, find the device's first IPv4 address, and format coordinates and amounts
 * with fixed decimals.
 */
package com.pritaza.speedhelper.utils;

import android.text.Editable;
import android.widget.EditText;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * 其它工具
 */
public class OtherUtils {
    /**
     * 光标移到最后
     */
    public static void setEditTextCursorLocation(EditText editText) {
        Editable text = editText.getText();
        // A selection at the text length puts the cursor after the last character.
        editText.setSelection(text.length());
    }

    /**
     * 空数据替换为空串
     */
    public static String getReplaceDate(String str) {
        // The literal text "null", as produced when a null is serialised, is treated the same as a
        // real null.
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * 订单号截取后12位显示
     */
    public static String getSubStr(String str) {
        if (str == null) {
            return "";
        }
        // Only the last 12 characters are kept; for example, "ABCDEFGHIJKLMNOP" (16 characters)
        // becomes "EFGHIJKLMNOP", and shorter strings are returned whole.
        return str.length() > 12 ? str.substring(str.length() - 12) : str;
    }

    /**
     * 本机IPv4地址
     */
    public static String getLocalIPAddress() {
        try {
            // The first non-loopback IPv4 address, in enumeration order, is returned; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // This loopback value comes back both when no address matches and when enumeration throws.
        return "127.0.0.1";
    }

    /**
     * 经纬度保留6位小数
     */
    public static String interceptLatitude(double latitude) {
        // Rounds half-up to six places; for example, 39.90884567 becomes "39.908846". Locale.US
        // keeps the decimal point a dot.
        return String.format(Locale.US, "%.6f", latitude);
    }

    /**
     * 金额保留2位小数
     */
    public static String doubleToString(double num) {
        // Always two decimals; for example, 3.5 becomes "3.50".
        return String.format(Locale.US, "%.2f", num);
    }
}
