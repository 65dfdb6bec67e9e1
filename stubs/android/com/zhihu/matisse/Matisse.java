// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.Matisse): entry point of image selection. from(...)
// names the activity or fragment that gets the result, choose(...) starts the settings (see
// SelectionCreator, which opens the system picker), and obtainPathResult turns the picker's result
// into file paths: a file:// Uri gives its path, a content:// Uri the file path the provider reports
// when that file can be read, otherwise a copy made in the app's cache directory. The latest
// selection's filters and maximum count apply to the result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private static Context appContext;
    private static SelectionCreator lastSelection;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** mediaTypeExclusive belongs to Matisse's own gallery screen and is not used here. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** Paths of the picked files, in pick order; empty when nothing usable was picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator selection = lastSelection;
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // The maximum count and the filters are applied only after picking here, since the
            // system picker enforces neither; Matisse's gallery stops the user at the maximum and
            // refuses a filtered file when it is tapped.
            if (selection != null && paths.size() >= selection.getMaxSelectable()) {
                break;
            }
            String path = toPath(uri);
            if (path != null && accepted(selection, path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    static void startSelection(Activity activity, SelectionCreator selection) {
        appContext = activity.getApplicationContext();
        lastSelection = selection;
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    private static boolean accepted(SelectionCreator selection, String path) {
        if (selection != null) {
            for (Filter filter : selection.getFilters()) {
                if (!filter.accept(path)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String dataPath = queryString(resolver, uri, MediaStore.MediaColumns.DATA);
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToCache(resolver, uri);
    }

    private static String copyToCache(ContentResolver resolver, Uri uri) {
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = "image" + (extension == null ? "" : "." + extension);
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A file copied from a provider stays in the cache directory under a time-stamped name,
        // while Matisse returns MediaStore paths and makes no copies.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }

    private static String queryString(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider that lacks the column (or refuses the query) leaves it unknown.
        }
        return null;
    }
}
