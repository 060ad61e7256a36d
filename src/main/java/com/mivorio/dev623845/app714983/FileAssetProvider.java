/*
 * Serves files from the app's asset folder through a content provider, mapping a URI path such as
 * /img/a.jpg to the asset path img/a.jpg. Both open methods hand back a descriptor from
 * AssetManager.openFd and turn any failure into FileNotFoundException. query answers with a single
 * metadata row, and every MIME answer is image/jpeg whatever the asset holds. Insert, update and
 * delete change nothing, and assets must be set in onCreate before the other calls.
 */
package com.mivorio.dev623845.app714983;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    private static String buildOpenErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI, so error messages name the
        // requested URI rather than the asset path.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /** The URI path minus its leading slash, or null when the URI has no path. */
    private static String assetPathOf(Uri uri) {
        final String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);  // Bite off the leading slash
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Every other read method depends on this field.
        this.assets = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored, so every mode gets the same descriptor.
        final String path = assetPathOf(uri);
        if (path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return this.assets.openFd(path);
        } catch (IOException ouch) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Content is served through openAssetFile(); this method returns nothing.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored; this returns what openAssetFile would.
        final String path = assetPathOf(uri);
        if (path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return this.assets.openFd(path);
        } catch (IOException ouch) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null path skips opening, leaving length at 0 and giving the three-column form below.
        final String path = assetPathOf(uri);
        long length = 0;
        if (path != null) {
            AssetFileDescriptor afd = null;
            try {
                afd = this.assets.openFd(path);
                if (afd != null) {
                    length = afd.getLength();
                }
            } catch (IOException ohWell) {
                // The resource can't be opened as an AssetFileDescriptor; length remains 0
            } finally {
                try {
                    // The descriptor is opened only to read its length, so it is closed before the
                    // cursor is built and a failure to close is ignored.
                    if (afd != null) afd.close();
                } catch (IOException squelch) {
                    // Ignored.
                }
            }
        }

        // SIZE is left out when length is 0, so a 2048-byte asset yields four columns with SIZE
        // 2048, while an asset that cannot be opened yields three.
        final String[] columns = (length == 0)
                               ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                               : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        // DISPLAY_NAME and DATA both hold the last path segment, for example "a.jpg" for
        // /img/a.jpg, not a file-system path.
        cursor.addRow((length == 0)
                      ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                      : new Object[] {uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
