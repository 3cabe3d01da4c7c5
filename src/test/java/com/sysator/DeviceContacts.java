package com.sysator;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's contacts for the tests: a contacts provider that answers with the postal addresses
 * of the contacts it was given, by name.
 */
public class DeviceContacts extends ContentProvider {

    private static final List<String[]> contacts = new ArrayList<>();

    /**
     * Puts the contacts, as pairs of name and address, on the phone and lets the app read them.
     */
    public static void install(String... namesAndAddresses) {
        contacts.clear();
        for (int i = 0; i < namesAndAddresses.length; i += 2) {
            contacts.add(new String[]{namesAndAddresses[i], namesAndAddresses[i + 1]});
        }
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final MatrixCursor cursor = new MatrixCursor(projection);
        // The app asks for them by name.
        contacts.sort(Comparator.comparing(contact -> contact[0]));
        for (int i = 0; i < contacts.size(); i++) {
            final MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(StructuredPostal._ID, i + 1).add(StructuredPostal.DISPLAY_NAME, contacts.get(i)[0])
                    .add(StructuredPostal.FORMATTED_ADDRESS, contacts.get(i)[1]);
        }
        return cursor;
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
