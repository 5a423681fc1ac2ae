/*
 * Static helpers for two jobs: showing or hiding the soft keyboard for an EditText, and signing
 * verification-code requests with an MD5 hex digest.
 */
package com.pritaza.speedhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Android工具
 */
public class AndroidUtil {
    /**
     * 验证码请求的签名: 手机号与时间戳的MD5
     */
    public static String makeSecretKey(String tel, String timeStamp) {
        try {
            // The phone number and timestamp are joined with no separator and encoded with the
            // default charset before hashing.
            byte[] digest = MessageDigest.getInstance("MD5").digest((tel + timeStamp).getBytes());
            // Signum 1 keeps the digest positive, and %032x zero-pads, so the result is always 32
            // lowercase hex characters even when the first digest byte is below 0x10.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; wrapping it
            // keeps the method free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // showSoftInput acts on the focused view, so the field is made focusable and given focus
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void hideSoftInputFromWindow(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the field's window token, so the field only needs to be in the window
        // whose keyboard should close.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
