/*
 * Shows a grid of photo thumbnails drawn from a fixed asset folder. Tapping one opens a content
 * activity, and a long press offers menu actions to set the photo as wallpaper or share it.
 * onCreate sizes square cells from the screen and connects a RecyclerView to PhotoAdapter, whose
 * view holders report taps through ItemClickListener and put the adapter position into each
 * context menu item id. onContextItemSelected routes by menu group: the wallpaper group goes
 * through a storage permission check before setAsWallpaper, and the share group builds a chooser
 * around a content URI. setAsWallpaper either streams the asset straight into WallpaperManager, or
 * exports it to the public Pictures folder, resolves a MediaStore URI for it and hands that URI to
 * an ATTACH_DATA chooser.
 */
package com.mivorio.dev623845.app714983;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery117160 extends MivorioActivity implements ItemClickListener {
    /**
     * -1 means not yet set; onCreate fills it from AppIdLookup only while it still holds that
     * value.
     */
    int sourceId = -1;

    /**
     * Static and read directly by the view holders, which add the share entry and install the
     * context menu listener from it.
     */
    private static boolean shareEnabled = true;
    /** Wallpaper actions are on unless the feature flag disables them. */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    /**
     * Set to 2 before the wallpaper permission flow; the rationale dialog passes it as the request
     * code, and onRequestPermissionsResult acts on 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for a wallpaper action; it survives the permission
     * round trip, because the permission result carries no item.
     */
    private int pendingPosition;

    private int lastIndex = -1;

    /**
     * True only around a direct WallpaperManager.setStream call made by this activity, so that the
     * receiver's success toast belongs to that call.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * columnWidth and spanCount are derived in onCreate from the display; layoutType 1 selects the
     * grid, and 0 or any other value selects a vertical list.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /**
     * Static, so one rating helper is shared by every instance of this activity.
     */
    private static MivorioActivity.RateHelper rateHelper = new MivorioActivity.RateHelper();

    /**
     * Wallpaper changes made elsewhere arrive with the flag false and stay silent; clearing the
     * flag after the toast limits it to one toast per set.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery117160.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery117160.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // The list of activity classes comes from a string array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery117160_activity_title);
    }

    @Override
    protected final boolean maybeShowRatingPrompt() {
        // Delegates to the shared rate helper with the fixed tag "none".
        return rateHelper.maybeShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, the content banner is loaded again into contentAdLayout.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.sourceId == -1) {
            this.sourceId = AppIdLookup.lookup(this);
        }
        // If the recycler view is not found after initializeActivity, grid setup is skipped
        // entirely but the banner below still loads.
        initializeActivity();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // cells are about a third of the shorter screen side, stretched to fill the width
            double cellSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Example: on 1080x1920, cellSize = min(360, 640) = 360, 1080/360 = 3.0, so spanCount
            // is 3 with no bump; on 1000x1800, integer division gives 333, and 1000/333.0 = 3.003.
            this.columnWidth = (int) cellSize;
            this.spanCount = (int) (defaultDisplay.getWidth() / cellSize);
            // Any remainder rounds the column count up, so cells shrink rather than leave a gap:
            // in the 1000-wide case, 3 < 3.003 makes spanCount 4.
            if (this.spanCount < defaultDisplay.getWidth() / cellSize) {
                this.spanCount++;
            }
            // Recomputed so that spanCount columns span the width: 1000/4 = 250, 1080/3 = 360;
            // integer division drops leftover pixels.
            this.columnWidth = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutType starts at 1 and is not reassigned in this class, so the grid branch is
            // the one taken.
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter uses columnWidth as the side of each square thumbnail, and this activity
            // receives its taps.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode, with a value of 4.0f passed to the
                // decoration.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Runs even when no recycler view was found.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds one thumbnail per entry of a string array resource, loading each image from assets
     * through an AssetBitmapLoader created once per adapter.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Each holder keeps the ImageView to bind into and forwards taps and long presses using
         * its current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // With both flags off, no context menu listener is set, so a long press shows
                // nothing.
                if (Gallery117160.wallpaperEnabled || Gallery117160.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is forced to a square of thumbnailSize by thumbnailSize
                    // pixels.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a holder is
                    // being removed, and that value is passed on unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the photo index; group 1 means wallpaper and group 3 means share.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery117160.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery117160.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private AssetBitmapLoader imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Filled from Gallery117160_photo_index_files, while getAssetPath reads
         * Gallery117160_photo_files, so the two arrays must line up by position for the wallpaper
         * and share actions to act on the photo that was pressed.
         */
        String[] photoFiles;
        int photoFilesArrayId = R.array.Gallery117160_photo_index_files;
        Resources resources;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = AssetBitmapLoader.create(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Example: the entry "a.jpg" gives
                // "Gallery117160/gallery_714983_623845_117160/a.jpg", which also serves as the
                // cache key.
                String assetPath = "Gallery117160/gallery_714983_623845_117160/" + this.photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                // The tag records which path the view is waiting for; a non-null result from the
                // cache is drawn at once and the tag is cleared, otherwise the tag stays set next
                // to the ImageLoadTask handed to the loader.
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable loadImage = this.imageCache.load(assetPath, imageLoadTask);
                if (loadImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(loadImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent for its layout params, but not attached; RecyclerView
            // attaches the view itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The content activity is looked up by name; if the class cannot be found, the tap
            // does nothing.
            Class contentClass = Class.forName("com.mivorio.dev623845.app714983.Gallery117160_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing content activity is brought forward rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels to the content activity as the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the one used by both wallpaper permission paths in
        // onContextItemSelected.
        switch (requestCode) {
            case 2:
                // An empty result array means the request was cancelled, and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingPosition was stored before the request was made, because the result
                    // does not say which photo was pressed.
                    setAsWallpaper(this.pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        Intent intent = null;
        int itemId = menuItem.getItemId();
        // An id of -1 carries no photo position, so the menu item is left to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Group 1 sets a wallpaper, group 2 is consumed without action, group 3 shares, and any
        // other group goes to the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    this.permissionRequestCode = 2;
                    this.pendingPosition = itemId;
                    // Writing to external storage needs this permission, because the export route
                    // copies the photo into the public Pictures folder.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        // A rationale is shown when the user has already declined once; the
                        // request is made only if OK is pressed.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // The same listener is set on both buttons, but only the
                                    // positive one leads to a permission request.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery117160.this, new String[]{
                                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogListener)
                                    .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                            // Returns right after showing the dialog; the wallpaper is set later,
                            // from onRequestPermissionsResult, if permission is granted.
                            return true;
                        }
                        // The literal 2 matches permissionRequestCode, so the result reaches the
                        // same case.
                        ActivityCompat.requestPermissions(this, new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }
                    // Permission was already granted, so the wallpaper is set at once.
                    setAsWallpaper(this.pendingPosition);
                    break;
                } else {
                    break;
                }
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    if (shareEnabled) {
                        Intent intentSend = new Intent("android.intent.action.SEND");

                        intentSend.setType("image/jpeg");
                        // getAssetPath returns "" for an empty array entry, and in that case no
                        // share intent is built.
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // the asset is served through the app's file asset content provider
                            Uri uri = Uri.parse("content://com.mivorio.dev623845.app714983.provider.FileAssetProvider/" + assetPath);
                            // The asset path is appended to the provider authority as it stands,
                            // and the stream is declared as image/jpeg.
                            intentSend.putExtra("android.intent.extra.STREAM", uri);
                            intent = Intent.createChooser(intentSend, getString(R.string.share_using));
                        }
                    }

                    // intent stays null when there is no asset path; the method then returns true
                    // without showing anything.
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Groups handled here report the menu item as consumed.
        return true;
    }

    /**
     * Takes one of two routes: a direct stream into WallpaperManager below Gingerbread when
     * WallpaperFallbackHelper reports no wallpaper chooser, or otherwise an export to storage
     * followed by a "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.hasWallpaperChooser()) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // finds it, and lowered again on IOException so that no success toast
                        // follows a failure.
                        this.wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    Uri assetUri = exportAsset(position, wallpaperEnabled);
                    File file = new File(assetUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    // Without an indexed row, the file is added to MediaStore if it exists; a
                    // missing file leaves no URI, and then no chooser is shown.
                    if (query == null || !query.moveToFirst()) {
                        if (file.exists()) {
                            assetUri = addToMediaStore(file);
                        } else {
                            assetUri = null;
                        }
                    } else {
                        assetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (assetUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(assetUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The receiving app may read and write the URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, the helper's fallback is preferred;
                            // otherwise the asset is streamed directly, with the same flag
                            // handling as the direct route.
                            if (WallpaperFallbackHelper.hasFallback()) {
                                WallpaperFallbackHelper.applyFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into a subfolder of the public Pictures directory under a name that does
     * not clash, then asks the media scanner to index it. Example: for the asset ".../photo.jpg"
     * with the flag true, the target is wallpaper.jpg, or wallpaper1.jpg if that name exists.
     */
    private Uri exportAsset(int position, boolean wallpaperEnabled) {
        Uri fileUri;
        File file = null;
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }
        Uri uri = Uri.parse(assetPath);
        if (uri == null) {
            return null;
        }
        String lastPathSegment = uri.getLastPathSegment();
        // The extension keeps its dot: "photo.jpg" gives ".jpg".
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // With the flag on, the base name is always "wallpaper" and only the extension comes from
        // the asset; with it off, the asset's own file name is kept as the base, so the extension
        // is added to it a second time.
        if (wallpaperEnabled) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            } else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        File picturesDir;
        // From Froyo the public Pictures directory comes from the platform; earlier versions build
        // the same location by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Urbex People Wallpapers");
        }
        else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Urbex People Wallpapers");
        }
        if (!picturesDir.exists()) {
            // Creates any missing parent folders so that the copy below has somewhere to write.
            picturesDir.mkdirs();
        }
        String absolutePath = picturesDir.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
        }
        if (absolutePath != null) {
            fileUri = Uri.parse(absolutePath);
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
        } else {
            fileUri = null;
        }
        if (file != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                // The scanner broadcast asks for the new file to be indexed so that gallery apps,
                // and the MediaStore query in setAsWallpaper, can find it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                return fileUri;
            } catch (IOException e) {
                e.printStackTrace();
                // A missing or partial copy is not offered: with no file, no row and no intent follow.
                file.delete();
                return fileUri;
            }
        } else {
            return fileUri;
        }
    }

    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        int copyLevel = 0;
        String candidate = prefix + suffix;
        File targetFile = new File(directory, candidate);
        // appends a counter to the base name until no such file exists
        while (targetFile.exists()) {
            copyLevel++;
            candidate = prefix + copyLevel + suffix;
            targetFile = new File(directory, candidate);
        }
        return "file://" + directory + File.separator + candidate;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        // Copies through an 8 KB buffer, with both streams also buffered.
        byte[] buffer = new byte[8192];
        try {
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 only at end of stream; a return of 0 simply loops again.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            // Rethrown so that exportAsset can delete the partial file.
            throw e2;
        } finally {
            // Both streams are closed even after a failure; closing the output flushes its buffer,
            // so an error there is printed and rethrown too.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                throw e3;
            }
        }
    }

    /**
     * Reads the resource array again on each call; position must be within its bounds, and an
     * empty entry yields "", which every caller treats as having no asset.
     */
    private String getAssetPath(int position) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery117160_photo_files);
        if (!"".equals(stringArray[position])) {
            return "Gallery117160/gallery_714983_623845_117160/" + stringArray[position];
        }
        return "";
    }
}
