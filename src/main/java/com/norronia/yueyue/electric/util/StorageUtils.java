/*
 * Works out whether the app can write to a folder and, where it cannot directly, reaches it
 * through a saved Storage Access Framework tree URI. Tree URIs are stored in the default
 * SharedPreferences, keyed by folder path, by saveTreeUri. getDocumentFile finds which secondary
 * storage root holds a file, reads the URI saved for that root, and walks the document tree to the
 * file, creating missing parts. Storage roots are found once from the app's external files dirs
 * and kept in a static cache. needsStorageAccess combines these checks to decide whether
 * permission must be requested.
 */
package com.norronia.yueyue.electric.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("SameParameterValue")
public class StorageUtils {
  /**
   * Filled on the first getStorageRoots call and never cleared, so roots found then are reused for
   * the life of the process.
   */
  private static List<String> cachedExternalDirs = new ArrayList<>();

  /**
   * Method to check if the app is currently in need of storage permissions. If this is the case,
   * that is, there is no access to a needed directory, then this method returns true; otherwise,
   * this method returns false.
   */
  public static boolean needsStorageAccess(Context context, String dir) {
    boolean needsAccess = false;
    // A folder that did not exist and was created is taken as writable. An existing writable
    // folder also returns false. Only a folder that is not writable goes on to the tree URI
    // checks.
    File f = new File(dir);

    // See if we don't have access
    if (!f.exists() && f.mkdirs()) {
      needsAccess = false;
    } else if (!f.canWrite()) {
      if (isOnExternalStorage(f, context)) {
        // See if there is an alternate way to get access to the file

        DocumentFile ext = getDocumentFile(f, true, context);
        // On secondary storage the answer depends on getDocumentFile, which looks up the tree URI
        // saved under the storage root rather than under this folder.
        needsAccess = ext == null || !ext.canWrite();
      } else {
        // Check to see if we've previously stored the permission
        String fileUri = PreferenceManager.getDefaultSharedPreferences(context).getString(dir, "");
        // Off secondary storage the lookup key is the folder path itself, so only a URI saved with
        // exactly this dir string counts.
        if (fileUri != null && !fileUri.isEmpty()) {
          DocumentFile ext = DocumentFile.fromTreeUri(context, Uri.parse(fileUri));
          needsAccess = ext == null || !ext.canWrite();
        } else {
          needsAccess = true;
        }
      }
    }

    return needsAccess;
  }

  public static DocumentFile getDocumentFile(final File file, final boolean isDirectory, final Context baseContext) {
    // On KitKat and below the file is wrapped directly, with no tree URI lookup.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      return DocumentFile.fromFile(file);
    }

    String baseFolder = findStorageRoot(file, baseContext);
    if (baseFolder == null) {
      return null;
    }

    String relativePath = null;
    boolean originalDirectory = false;
    try {
      // Canonical paths are compared because findStorageRoot matched on the canonical path. The +1
      // skips the slash after the root, so /storage/sdcard1/Music/a.mp3 under root
      // /storage/sdcard1 gives Music/a.mp3.
      String fullPath = file.getCanonicalPath();
      if (!baseFolder.equals(fullPath)) {
        relativePath = fullPath.substring(baseFolder.length() + 1);
      } else {
        originalDirectory = true;
      }
    } catch (IOException e) {
      return null;
    } catch (Exception f) {
      // Any other failure while working out the relative path falls back to returning the tree
      // root itself.
      originalDirectory = true;
    }

    SharedPreferences sharedPreferences
      = PreferenceManager.getDefaultSharedPreferences(baseContext);
    // The URI is looked up under the storage root path, which is the key saveTreeUri must have
    // been given for this to find it.
    String string = sharedPreferences.getString(baseFolder, null);
    Uri treeUri = string != null ? Uri.parse(string) : null;

    if (treeUri == null) {
      return null;
    }

    // start with root of SD card and then parse through document tree.
    DocumentFile document = DocumentFile.fromTreeUri(baseContext, treeUri);
    if (originalDirectory) {
      return document;
    }

    // With Music/a.mp3 the parts are Music and a.mp3. A missing Music is created as a directory. A
    // missing a.mp3 is created as a file with the MIME type MimeTypeMap gives for mp3, or
    // application/octet-stream when it has none.
    String[] parts = relativePath.split("/");
    for (int i = 0; i < parts.length; i++) {
      DocumentFile nextDocument = document.findFile(parts[i]);

      if (nextDocument == null) {
        // Every part except the last is a directory. The last one is also created as a directory
        // when the caller asked for a directory.
        if ((i < parts.length - 1) || isDirectory) {
          nextDocument = document.createDirectory(parts[i]);
        } else {
          int dot = parts[i].lastIndexOf('.');
          String mimeType = dot >= 0 ? MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(parts[i].substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
          nextDocument = document.createFile(mimeType != null ? mimeType : "application/octet-stream", parts[i]);
        }
        // Returns null as soon as a missing part cannot be created, rather than walking on from a
        // partial path.
        if (nextDocument == null) {
          return null;
        }
      }
      document = nextDocument;
    }

    return document;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static String findStorageRoot(File file, Context context) {
    for (String root : getStorageRoots(context)) {
      try {
        // A plain string prefix test on the canonical path, so the first cached root that matches
        // wins.
        if (file.getCanonicalPath().startsWith(root))
          return root;
      } catch (IOException e) {
        return null;
      }
    }
    return null;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("deprecation")
  private static String[] getStorageRoots(Context context) {
    // After the first call the cache is never empty, because of the fallback below, so later calls
    // never rescan volumes.
    if (cachedExternalDirs.size() > 0)
      return cachedExternalDirs.toArray(new String[0]);

    for (File f : context.getExternalFilesDirs("external"))
      if (f != null && !f.equals(context.getExternalFilesDir("external"))) {
        String path = f.getAbsolutePath();
        // Cuts each app-specific path at /Android/data to get the volume root; paths without that
        // segment are skipped.
        int index = path.lastIndexOf("/Android/data");
        if (index >= 0) {
          path = path.substring(0, index);
          try {
            path = new File(path).getCanonicalPath();
          } catch (IOException e) {
            // ignore
          }
          cachedExternalDirs.add(path);
        }
      }

    // When no secondary volume is found, this fixed path is cached and used as the only root.
    if (cachedExternalDirs.isEmpty()) {
      cachedExternalDirs.add("/storage/sdcard1");
    }

    return cachedExternalDirs.toArray(new String[0]);

  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static boolean isOnExternalStorage(File file, Context context) {
    // True when the file's canonical path starts with a cached secondary root, including the
    // fallback root.
    return findStorageRoot(file, context) != null;
  }

  public static boolean saveTreeUri(Context context, String targetBaseFolder, Uri treeUri) {
    DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);

    // Only a tree the app can write to is stored; otherwise the preferences are left unchanged and
    // false is returned.
    if (documentFile == null || !documentFile.canWrite()) return false;

    // Keyed by the folder path given, which getDocumentFile and needsStorageAccess later use as
    // the lookup key.
    PreferenceManager
      .getDefaultSharedPreferences(context)
      .edit()
      .putString(targetBaseFolder, treeUri.toString())
      .apply();

    return true;
  }

}
