/*
 * Shows the bundled gallery photos as a grid of square thumbnails and offers three actions on
 * them. A tap opens a content activity, found by reflection, with the tapped index. A long press
 * opens a context menu that can set the photo as wallpaper or share it. Setting a wallpaper first
 * asks for external-storage write permission; pendingPosition carries the chosen index across that
 * asynchronous request until onRequestPermissionsResult or the menu handler calls applyWallpaper.
 * applyWallpaper either copies the asset into the public Pictures folder and hands a MediaStore
 * URI to a "set as" chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag, shared with a receiver registered in onCreate and unregistered in
 * onDestroy, limits the success toast to changes this activity started.
 */
package com.eldetor.yeojuni;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery215487 extends AndromoActivity implements PhotoClickListener {
    /**
     * onPhotoClicked joins this package with the prefix, base name and suffix constants; with both
     * affixes empty it loads "com.eldetor.yeojuni.Gallery215487_Content".
     */
    private static final String PACKAGE_PREFIX = "com.eldetor.yeojuni";
    private static final String BASE_CONTENT_CLASS = "Gallery215487_Content";
    private static final String CONTENT_CLASS_PREFIX = "";
    /**
     * Prepended to every entry of both photo string arrays, by the activity and by the adapter
     * alike, so asset names in those arrays are relative to this folder.
     */
    private static final String ASSET_BASE_DIR = "Gallery215487/gallery_1025088_611001_215487/";
    private static final String CONTENT_CLASS_SUFFIX = "";
    /**
     * Divisor used in onCreate so that roughly three thumbnails fit across the shorter screen
     * side.
     */
    private static final int NUM_COLUMNS = 3;
    /**
     * Also copied into pendingAction, so the rationale-dialog request and the direct request both
     * return this code to onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Static because the static nested ThumbnailViewHolder reads both flags to decide whether a
     * long press builds a menu and which items it gets.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    private static final int LAYOUT_TYPE_LINEAR = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    int pendingAction;

    /**
     * -1 marks "not read yet"; onCreate replaces it with the value from PrefsReader only while it
     * still holds -1.
     */
    int savedIndex = -1;

    private int lastPosition = -1;

    /**
     * True only between a WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast. It is cleared again when the stream fails, so unrelated later wallpaper changes
     * show no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Adapter position chosen in the context menu, kept until the permission result arrives.
     */
    private int pendingPosition;

    /**
     * Both are derived from the display size in onCreate and then fixed for the life of the
     * activity.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    private int layoutMode = LAYOUT_TYPE_GRID;


    /**
     * Reads the full-size photo array, which is separate from the thumbnail array used by
     * PhotoAdapter but indexed by the same positions. An entry "a.jpg" becomes
     * "Gallery215487/gallery_1025088_611001_215487/a.jpg", and an empty entry yields "", which
     * callers read as "no photo". The position must lie inside the array or the lookup throws.
     */
    private String photoAssetPath(int position) {
        String[] assetFiles = getResources().getStringArray(R.array.Gallery215487_photo_files);
        String photo = assetFiles[position];
        if (!"".equals(photo)) {
            return ASSET_BASE_DIR + photo;
        }
        else {
            return "";
        }
    }
    /**
     * Does nothing while canSetWallpaper is false. On API 9 and later, or where the helper reports
     * chooser support, it copies the asset out, resolves a content URI and offers a "set as"
     * chooser. Otherwise it streams the asset directly into WallpaperManager without copying it.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {
                if (canSetWallpaper) {
                    String photo = photoAssetPath(position);
                    if (photo != "") {
                        Uri photoUri = copyAssetToPictures(position, canSetWallpaper);
                        File photoFile = new File(photoUri.getPath());
                        String filePath = photoFile.getAbsolutePath();
                        ContentResolver cr = this.getContentResolver();
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
                        Uri uriToImage = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            // The row id is appended to the images collection URI; an id of 42
                            // gives the external images URI ending in "/42".
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uriToImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                        } else {
                            // A row is inserted only when the file is really on disk, because
                            // copyAssetToPictures deletes a partial copy when the copy fails.
                            if (photoFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                uriToImage = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed whether or not a row was found.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uriToImage != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uriToImage, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app needs these grants to open the content URI that
                            // this app passes to it.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // no activity handles the chooser, fall back
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.openFallback(this);
                                } else {
                                    try {
                                        if (photo != "") {
                                            try {
                                                // The flag is raised before setStream so that the
                                                // wallpaper-changed broadcast that follows is
                                                // recognized by WallpaperChangeReceiver.
                                                wallpaperPending = true;
                                                InputStream source = this.getResources().getAssets().open(photo);
                                                WallpaperManager wpMgr = WallpaperManager.getInstance(this);
                                                try {
                                                    wpMgr.setStream(source);
                                                } finally {
                                                    source.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                        // oh well, can't do anything about it.
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path with no copy and no chooser: the asset stream is written straight
                // into the system wallpaper.
                String photo = photoAssetPath(position);
                if (photo != "") {
                    try {
                        wallpaperPending = true;
                        InputStream source = this.getResources().getAssets().open(photo);
                        WallpaperManager wpMgr = WallpaperManager.getInstance(this);
                        try {
                            wpMgr.setStream(source);
                        } finally {
                            source.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        String photo = photoAssetPath(position);
        if (photo != "") {
            Uri photoUri = Uri.parse(photo);
            if (photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                String baseName = filename;
                // Asset names need a dot; the substring from the last dot keeps the dot itself, so
                // "a.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if ((filename != null) && (!"".equals(filename))) {
                        baseName = "wallpaper";
                        extension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((filename != null) && (!"".equals(filename))) {
                        baseName = filename;
                    } else {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }
                File photoDir;
                // API 8 and later use the platform's public Pictures directory; older builds
                // assemble the same "Pictures" path under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    File mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    photoDir = new File(mediaDir, File.separator + "Yeonjun TXT Wallpaper Offline");
                } else {
                    // old-style Pictures folder
                    photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Yeonjun TXT Wallpaper Offline");
                }
                // Creates the whole folder chain on first use, so the copy below has a parent
                // directory.
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                String photoDirPath = photoDir.getAbsolutePath();
                String targetUri = null;
                if (photoDirPath != null) {
                    targetUri = uniqueFileUri(photoDirPath, baseName, extension);
                }
                Uri targetFileUrl = null;
                File targetFile = null;
                if (targetUri != null) {
                    targetFileUrl = Uri.parse(targetUri);
                    if (targetFileUrl != null) {
                        targetFile = new File(targetFileUrl.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(photo);
                        copyAssetFile(afd, targetFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in applyWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUrl));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is neither registered nor offered.
                        targetFile.delete();
                    }
                }
                return targetFileUrl;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String path, String baseName, String extension) {
        String name = baseName + extension;
        int i = 0;
        File testFile = new File(path, name);
        while (testFile.exists()) {
            i++;
            name = baseName + i + extension;
            testFile = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Any IOException is printed and rethrown to
     * the caller, which deletes the incomplete destination. The finally block closes whichever
     * streams were opened.
     */
    private static void copyAssetFile(AssetFileDescriptor sourceAsset, File destFile) throws IOException {
        InputStream sourceStream = null;
        OutputStream destStream = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            sourceStream = new BufferedInputStream(sourceAsset.createInputStream());
            destStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((bytesRead = sourceStream.read(buffer)) != -1) {
                destStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (sourceStream != null) sourceStream.close();
                if (destStream != null) destStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the thumbnail name array once in the constructor; its length is the item count. Its
     * order must match the full-size array used by photoAssetPath, since the same adapter position
     * indexes both.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        private PhotoClickListener clickListener;
        // photo thumbnail height and width
        private int thumbSize;
        // the image cache for the thumbnails
        private ImageCache imageCache = null;

        int fileArrayRes = R.array.Gallery215487_photo_index_files;

        Resources resources;

        public PhotoAdapter (Context context, int thumbSize, PhotoClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Reads the thumbnail array, not the full-size photo array that photoAssetPath uses.
            photoFiles = resources.getStringArray(fileArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String assetPath = ASSET_BASE_DIR + photoFiles[index];
                ImageView target = holder.thumbnail;
                ImageTarget holderTarget = new ImageTarget(target, assetPath);
                // A recycled view gets the new path as its tag, replacing the tag of the photo it
                // showed before.
                target.setTag(assetPath);
                BitmapDrawable bitmap = imageCache.getBitmap(assetPath, holderTarget);
                if (bitmap != null) {
                    target.setImageDrawable(bitmap);
                    target.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflates with attachToRoot false so the row gets layout params from the parent while
            // RecyclerView itself attaches it.
            final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.ThumbnailViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Forwards taps to the PhotoClickListener and builds the long-press menu for the holder's
         * current adapter position.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View view, int imageSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The menu listener is registered only when at least one of the two actions is
                // enabled, so a long press never opens an empty menu.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of the column width computed in onCreate, so grid cells line
                    // up with the span count.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // This can return -1 (NO_POSITION) if the holder was unbound between the tap
                    // and the callback. Such a tap opens nothing.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onPhotoClicked(position);
                    }
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id, and the action is stored as
                // the group: group 1 sets the wallpaper and group 3 shares. onContextItemSelected
                // decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onPhotoClicked(int position) {
        String content_class_name = CONTENT_CLASS_PREFIX + BASE_CONTENT_CLASS + CONTENT_CLASS_SUFFIX;
        Class contentActivityClass;
        try {
            contentActivityClass = Class.forName(PACKAGE_PREFIX + "." + content_class_name);
            Intent contentIntent = new Intent(this, contentActivityClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final boolean isAdEnabled() {
        // Delegates to the shared helper with the fixed key "none".
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery215487_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        AdLoader.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the list of activity class names from the resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position set in onCreateContextMenu. It is
        // NO_POSITION when the holder had no adapter position at the moment the menu was built.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            // the user selected an invalid item instead of a photo
            return super.onContextItemSelected(item);
        }
        // Group 2 has no action and ends at the final return true. Unknown groups go to the base
        // class.
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // In the rationale dialog, pendingAction is passed as the permission request
                    // code, so both request paths land in the same case of
                    // onRequestPermissionsResult.
                    pendingAction = PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
                    pendingPosition = position;
                    // if we have permission to write to external storage, do it now
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // permission not granted, do we need to show a rationale about the permission request
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // do a rationale request and request the permission in the callback
                            String rationale = getString(R.string.file_save_permission_request);
                            // show a modal dialog with AlertDialog
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int id) {
                                    switch (id) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // ok, go forward with requesting permission
                                            ActivityCompat.requestPermissions(Gallery215487.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();
                            dialog.show();
                            // Returns at once; the wallpaper is applied later from
                            // onRequestPermissionsResult if the user grants access. Cancel leaves
                            // pendingPosition set and nothing more happens.
                            return true;
                        } else {
                            // request permission without a rationale dialog
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
                            return true;
                        }
                    }
                    applyWallpaper(pendingPosition);
                    return true;
                }
                // we should never get here
                break;
            case 2:
                // empty
                break;
            case 3:
                if (canShare) {
                    if (canShare) {
                        Intent imageMessage = new Intent(android.content.Intent.ACTION_SEND);
                        imageMessage.setType("image/jpeg");
                        String photo = photoAssetPath(position);
                        // An empty asset entry skips sharing and still reports the item as
                        // handled.
                        if (photo != "") {
                            Uri uri = Uri.parse("content://com.eldetor.yeojuni.provider.FileAssetProvider/" + photo);
                            imageMessage.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                            Intent shareIntent = Intent.createChooser(imageMessage, getString(R.string.share_using));
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (savedIndex == -1) {
            savedIndex = PrefsReader.readIndex(this);
        }
        setActivityTitle(R.string.Gallery215487_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // get the screen size in order to compute thumbnail sizes
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // use a simple computation that attempts to make it 3 wide or 3 tall
            columnWidth = Math.min(display.getWidth() / NUM_COLUMNS, display.getHeight() / NUM_COLUMNS);
            spanCount = (display.getWidth() / columnWidth);
            if (spanCount < (double) display.getWidth () / (double) columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case LAYOUT_TYPE_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final column width as the thumbnail size and this activity
            // as the click listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == LAYOUT_TYPE_GRID) {
                // Spacing is added only in grid mode; the linear layout gets no decoration.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // check to see if the request was granted or denied
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
                // re-route to the AndromoActivity base class in case it is a permission result for another purpose
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, including ones made by other
     * apps. The wallpaperPending flag limits the success toast to changes started by this
     * activity's setStream calls. The class is an inner (non-static) class so that it can read and
     * clear that field.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
