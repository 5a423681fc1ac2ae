/*
 * Wraps one named SharedPreferences file from the application context. getString reads from it,
 * and edit returns an Editor whose chained putString and clear calls are stored only when commit
 * runs.
 */
package com.pritaza.speedhelper.utils;

import android.content.SharedPreferences;

import com.pritaza.speedhelper.global.GlobalApplication;

/**
 * 用户信息存储, 基于应用的SharedPreferences
 */
public class SecurePreferences {
    private final SharedPreferences mPreferences;

    public SecurePreferences(String name, int mode) {
        // GlobalApplication.getmContext() must already return a context when an instance is made.
        mPreferences = GlobalApplication.getmContext().getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor mEditor;

        /**
         * The constructor is private, so an Editor can only come from edit().
         */
        private Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putString(String key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        /**
         * SharedPreferences applies clear before any puts in the same commit, whatever order they
         * were called in.
         */
        public Editor clear() {
            mEditor.clear();
            return this;
        }

        /**
         * commit writes synchronously and returns whether the write reached storage.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}
