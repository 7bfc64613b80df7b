/*
 * Stores the Application in a static field when Android creates this content provider and offers
 * no data of its own: every query and write method returns null or 0.
 */
package com.calnovia.xsxparent.utils;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Holds the Application for appContext (Ktx.kt). Android creates this provider (manifest) before
 * Application.onCreate, so app is set before anything reads it.
 */
public class Ktx extends ContentProvider {

    public static Application app;

    @Override
    public boolean onCreate() {
        // The cast relies on the application context being the Application object itself.
        app = (Application) getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
