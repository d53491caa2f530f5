/*
 * Tests ImportActivity's export and import of memo.db and its storage-permission path. Media is a
 * ContentProvider registered under the "media" authority: it records each inserted row and backs
 * that row with a cache file through the shadow content resolver, so the app's writes can be read
 * back. memos() resets the memo table and memoRows() reads it. click() taps and waits for the
 * background copy's toast or file picker. Two tests force SDK_INT to 28 to reach the permission
 * path, and the @After puts it back.
 */
package jp.gartenia.android.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.clipboard.res.ClipDbHelper;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import common.MemoItem;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /** The system's MediaStore (host part): files by display name, kept in the cache folder, reached by the app's resolver. */
    public static class Media extends ContentProvider {
        /**
         * Row i in this list has id i + 1 in every uri the provider hands out.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only an _ID column, and it is empty when nothing with that name was
            // inserted, as before any export.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).equals(args[0])) c.addRow(new Object[]{i + 1});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the list size after the add, so the first insert gets 1, matching query's
            // i + 1.
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            // Each inserted row gets its own file, media1, media2, and so on, in the cache folder.
            File f = new File(getContext().getCacheDir(), "media" + rows.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // The suppliers open the file only when the app opens the uri. Output and input go to
            // the same file, so what export writes, import reads back.
            resolver.registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(f)));
            resolver.registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(f)));
            return item;
        }

        interface Opener<T> { T get() throws IOException; }

        /**
         * Wraps IOException in RuntimeException because the shadow's stream suppliers can't throw
         * checked exceptions.
         */
        static <T> T open(Opener<T> o) {
            try { return o.get(); } catch (IOException e) { throw new RuntimeException(e); }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * "media" is MediaStore's authority, so the app's MediaStore uris resolve to this provider.
     */
    private final Media media = Robolectric.setupContentProvider(Media.class, "media");

    @After
    public void restoreSdk() {
        // SDK_INT is a static field, so a value forced by one test would carry into later tests
        // unless it is restored here.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    private static void settle() throws Exception {
        LayerServiceTest.settle();
    }

    private void memos(String... texts) {
        ClipDbHelper helper = new ClipDbHelper(app);
        // Deleting all rows first means memos() with no arguments leaves an empty table.
        helper.getWritableDatabase().delete("mytable", null, null);
        for (String t : texts) LayerServiceTest.insert(helper, t, "data2", 0);
        helper.close();
    }

    private List<String> memoRows() {
        ClipDbHelper helper = new ClipDbHelper(app);
        List<String> l = LayerServiceTest.texts(helper);
        helper.close();
        return l;
    }

    private ImportActivity open() {
        return Robolectric.buildActivity(ImportActivity.class).setup().get();
    }

    /** Taps, then waits for the background copy to answer (a toast or the file picker). */
    private void click(Activity a, int id) throws Exception {
        // The toast count is taken before the tap so the loop can tell when a new toast appears.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        settle();
        // Settles up to 30 more times, stopping at the first new toast or started activity for
        // result.
        for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toasts && shadowOf(a).peekNextStartedActivityForResult() == null; i++) settle();
    }

    /** Export writes memo.db to Documents; import from Documents brings the memos back, and the board's memo tab shows them. */
    @Test
    public void exportThenImportFromDocuments() throws Exception {
        memos("memo one", "memo two");
        ImportActivity a = open();
        click(a, ViewIds.exportButton);
        assertEquals(app.getString(StringIds.exportSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("memo.db", media.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // On this API level the export row carries a RELATIVE_PATH of "Documents"; the older path
        // in the last test uses DATA instead.
        assertEquals("Documents", media.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        // The memos are replaced before import, so only a real restore can bring both back.
        memos("other");
        click(a, ViewIds.importButton);
        assertEquals(app.getString(StringIds.importSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("memo one", "memo two"), memoRows());

        a.findViewById(ViewIds.closeButton).performClick();
        assertTrue(a.isFinishing());
        // Closing must finish the activity and request BoardService2.
        Intent boardStart = shadowOf(app).getNextStartedService();
        assertEquals(BoardService2.class.getName(), boardStart.getComponent().getClassName());
        // The board is started here so its memo tab can be checked against the restored rows.
        BoardService2 board = LayerServiceTest.startBoard(app);
        ListAdapter memoTab = ((ListView) board.mView.findViewById(ViewIds.memoList)).getAdapter();
        assertEquals(2, memoTab.getCount());
        // The tab's adapter items are MemoItem, so the memo list shows the restored rows.
        assertTrue(memoTab.getItem(0) instanceof MemoItem);
    }

    /** No backup in Documents: the file picker opens, once for a double tap; a picked backup is restored, an unreadable one fails; back reopens the board. */
    @Test
    public void missingBackupOpensPicker() throws Exception {
        memos("picked memo");
        File backup = new File(app.getCacheDir(), "backup.db");
        // The memo database is copied while it holds one memo, then emptied; Media has no rows, so
        // Documents has no backup.
        Files.copy(app.getDatabasePath("memo.db").toPath(), backup.toPath());
        memos();

        ImportActivity a = open();
        // The first tap doesn't wait and the second does; together they act as a double tap.
        a.findViewById(ViewIds.importButton).performClick();
        click(a, ViewIds.importButton);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        settle();
        // Only one picker is started for the double tap.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Picking a file that doesn't exist must fail and leave the memo table empty.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "none.db"))));
        assertEquals(app.getString(StringIds.importFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), memoRows());

        // The same picker intent is answered again, now with the real backup, which must restore
        // its one memo.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        assertEquals(app.getString(StringIds.importSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("picked memo"), memoRows());

        // Back must reopen the board by starting BoardService2.
        a.onBackPressed();
        assertEquals(BoardService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Below Android 10 the storage permission is asked for; denied, then a dialog leads to the app settings. */
    @Test
    public void storagePermissionDeniedLeadsToSettings() throws Exception {
        // API 28 is below Android 10 (API 29), which sends export through the permission request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ImportActivity a = open();
        a.findViewById(ViewIds.exportButton).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // The activity is handed a denial for the storage permission it just requested.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(StringIds.permissionDenied), ShadowToast.getTextOfLatestToast());

        // After the denial, a second tap shows the settings dialog instead of asking again.
        a.findViewById(ViewIds.exportButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.permissionSettingsMessage), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        // After the dialog is dismissed, the activity must open this app's details in system
        // settings and finish.
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
        // No row reached Media, so nothing was exported.
        assertTrue(media.rows.isEmpty());
    }

    /** Below Android 10 with the permission already granted, the first tap exports. */
    @Test
    public void storagePermissionGrantedExportsOnFirstTap() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // With the permission granted beforehand, no request is made and the first tap exports.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        memos("memo one");
        click(open(), ViewIds.exportButton);
        assertEquals(app.getString(StringIds.exportSuccess), ShadowToast.getTextOfLatestToast());
        // On API 28 the export row carries a file path in DATA that must end in "/memo.db".
        assertTrue(media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA).endsWith("/memo.db"));
    }
}
