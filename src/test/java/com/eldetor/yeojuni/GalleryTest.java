/*
 * Robolectric tests of the photo gallery screen. They start Gallery215487, find thumbnails by
 * walking the recycler view, and drive taps and the long-press context menu. They then check the
 * started intents, the files copied to the public pictures folder, the MediaStore insert, the
 * wallpaper fallback with its toast, and the bytes served by FileAssetProvider. Pixel checks
 * compare each shown bitmap with the same asset decoded again from the gallery folder.
 */
package com.eldetor.yeojuni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode decodes real pixels, which assertShows and the wallpaper size check
 * compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final String ASSETS = "Gallery215487/gallery_1025088_611001_215487/";
    /**
     * The one permission the wallpaper flow requests, passed back in the simulated permission
     * results.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Thumbnails are filled in through ImageCache's background decode, so the helper calls
     * TestSupport.finishLoading before any test reads an image.
     */
    private Gallery215487 startGallery() {
        Gallery215487 gallery = Robolectric.buildActivity(Gallery215487.class).setup().get();
        TestSupport.finishLoading();
        return gallery;
    }

    /**
     * Depth-first walk that collects views with the thumbnail id in layout order, so index i is
     * the i-th grid entry.
     */
    private static List<ImageView> thumbnails(View view, List<ImageView> found) {
        if (view.getId() == R.id.thumbnail) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                thumbnails(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static Bitmap asset(Gallery215487 gallery, String path) throws Exception {
        try (InputStream in = gallery.getAssets().open(ASSETS + path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Matches width, height and the single pixel at (10, 10), so both bitmaps must be at least 11
     * pixels on each side.
     */
    private static void assertShows(Bitmap expected, ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getHeight(), shown.getHeight());
        assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
    }

    /** Long-presses the thumbnail at the position and selects the menu item of the group. */
    private static boolean selectFromContextMenu(Gallery215487 gallery, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // The context menu is created from the thumbnail's parent, the grid entry, not from the
        // image itself.
        View entry = (View) thumbnails(gallery.recyclerView, new ArrayList<>()).get(position).getParent();
        entry.createContextMenu(menu);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Each item's id is the photo position and its group picks the action; the tests
                // use group 1 for wallpaper and group 3 for share.
                assertEquals(position, item.getItemId());
                return gallery.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    private static File pictures(String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yeonjun TXT Wallpaper Offline");
        return new File(folder, name);
    }

    @Test
    public void showsEveryThumbnailInAGrid() throws Exception {
        Gallery215487 gallery = startGallery();

        List<ImageView> shown = thumbnails(gallery.recyclerView, new ArrayList<>());
        String[] files = gallery.getResources().getStringArray(R.array.Gallery215487_photo_index_files);
        // Six photos are expected; the loop then checks each index file against its thumbnail in
        // order.
        assertEquals(6, shown.size());
        for (int i = 0; i < files.length; i++) {
            assertShows(asset(gallery, files[i]), shown.get(i));
        }
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Gallery215487 gallery = startGallery();

        ((View) thumbnails(gallery.recyclerView, new ArrayList<>()).get(2).getParent()).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery215487_Content.class.getName(), started.getComponent().getClassName());
        // Positions start at 0, so position 2 is the third photo, photo_3.jpg, checked below.
        assertEquals(2, started.getIntExtra("index_position", -1));
        Gallery215487_Content content = Robolectric.buildActivity(Gallery215487_Content.class, started).setup().get();
        TestSupport.finishLoading();
        assertShows(asset(gallery, "photo_3.jpg"), (ImageView) content.findViewById(R.id.photo));
    }

    @Test
    public void wallpaperCopiesPhotoRegistersItAndOpensSetAsChooser() throws Exception {
        Gallery215487 gallery = startGallery();

        // Position 1 with group 1 asks for photo_2.jpg as wallpaper; without the permission, the
        // gallery first requests it with code 2.
        assertTrue(selectFromContextMenu(gallery, 1, 1));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // Granting and then delivering the result continues the copy that the request held back.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});

        File copy = pictures("wallpaper.jpg");
        byte[] photo = Files.readAllBytes(copy.toPath());
        try (InputStream in = gallery.getAssets().open(ASSETS + "photo_2.jpg")) {
            assertArrayEquals(in.readAllBytes(), photo);
        }
        ShadowContentResolver resolver = shadowOf(gallery.getContentResolver());
        // The first MediaStore insert records the copied file's absolute path in the DATA column.
        assertEquals(copy.getAbsolutePath(), resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Stripping the trailing row number leaves the images collection uri that the inserted row
        // belongs to.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceAll("/[0-9]+$", "")));

        // With the permission held, a second wallpaper is copied beside the first.
        selectFromContextMenu(gallery, 0, 1);
        // wallpaper.jpg exists already, so this copy is expected as wallpaper1.jpg.
        assertTrue(pictures("wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperPermissionDeniedOrExplained() {
        Gallery215487 gallery = startGallery();

        selectFromContextMenu(gallery, 0, 1);
        // A denial must leave no copy; the only started activity is the permission request itself.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(pictures("wallpaper.jpg").exists());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // When a rationale is due, the gallery first shows a dialog with the save-permission text,
        // and its positive button requests the permission again with code 2.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        selectFromContextMenu(gallery, 0, 1);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperWithoutChooserAppGoesToWallpaperManager() throws Exception {
        Gallery215487 gallery = startGallery();
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes starting an intent that nothing resolves fail. The set-as
        // chooser therefore cannot open, and the gallery sets position 3, photo_4.jpg, through
        // WallpaperManager itself.
        shadowOf(gallery.getApplication()).checkActivities(true);

        selectFromContextMenu(gallery, 3, 1);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(asset(gallery, "photo_4.jpg").getWidth(), wallpaper.getWidth());
        // The wallpaper change broadcast that the gallery caused produces the success toast once
        // pending work has run.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.finishLoading();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A change the app did not cause shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.finishLoading();
        // Still one toast: only the first broadcast after the app's own change is acknowledged.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsOverThePhotoThroughTheProvider() throws Exception {
        Gallery215487 gallery = startGallery();

        // Group 3 at position 0 shares photo_1.jpg; the started intent is a chooser wrapping the
        // send.
        assertTrue(selectFromContextMenu(gallery, 0, 3));

        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream uri through the content resolver goes through FileAssetProvider, so
        // equal bytes show the asset is served unchanged.
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
             InputStream in = gallery.getAssets().open(ASSETS + "photo_1.jpg")) {
            assertArrayEquals(in.readAllBytes(), shared.readAllBytes());
        }
        try {
            // A path naming no asset must fail with FileNotFoundException rather than return a
            // stream.
            gallery.getContentResolver().openInputStream(Uri.parse("content://com.eldetor.yeojuni.provider.FileAssetProvider/none.jpg"));
            throw new AssertionError("no asset, no stream");
        } catch (FileNotFoundException expected) {
        }
    }
}
