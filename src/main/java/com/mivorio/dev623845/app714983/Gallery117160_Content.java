/*
 * Shows one gallery's photos in a swipeable pager and lets the user toggle captions, share the
 * current photo or set it as wallpaper. Photo files, titles and captions come from parallel string
 * arrays, and getPhotoPath and the adapter's getItem both put the same asset folder in front of a
 * file name. A caption toggle flips captionState, applies it with animation to the current page
 * and without animation to the other live pages found through the adapter's weak fragment map.
 * onSaveInstanceState keeps that state across recreation. A wallpaper request first goes through
 * checkStoragePermission; once permission is granted, setWallpaper either streams the asset to
 * WallpaperManager or exports it to public Pictures and offers a set-as chooser, while
 * wallpaperPending links a direct set to the receiver's success toast.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery117160_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; maybeShowRatingPrompt
     * hands it the current activity.
     */
    private static MivorioActivity.RateHelper rateHelper = new MivorioActivity.RateHelper();
    int pendingIndex = -1;
    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean restorePosition = true;
    /**
     * Read from FeatureFlags when the instance is built; it gates the wallpaper menu entries and
     * all of setWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver after it shows its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts at captionsEnabled but onCreate overwrites it from the saved state, defaulting to
     * true when the key is absent.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Both pager fields are assigned in onCreate; the menu, page and permission callbacks rely on
     * that having happened.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Created in onCreate and handed to every fragment that getItem builds.
     */
    private AssetBitmapLoader bitmapLoader = null;


    private Uri exportPhotoToPictures(int index, boolean isWallpaper){
        final String assetPath = getPhotoPath(index);
        if (assetPath ==  "") {
            return null;
        }
        Uri assetPathUri = Uri.parse(assetPath);
        if (assetPathUri == null) {
            return null;
        }

        // For an asset path ending in beach.jpg, the last segment is beach.jpg.
        String assetFileNameFull = assetPathUri.getLastPathSegment();

        // The extension keeps its dot, so beach.jpg gives .jpg; the asset name is expected to
        // contain a dot.
        String assetFileExt = assetFileNameFull.substring(assetFileNameFull.lastIndexOf("."));


        String finalFileNameNoExt = assetFileNameFull, finalExt = assetFileExt;


        // A wallpaper export is named wallpaper plus the asset's extension, so repeated sets give
        // wallpaper.jpg, then wallpaper1.jpg, and so on through uniqueFileUri.
        if(isWallpaper)
        {
            //Set file name without extension and also get extension
            finalFileNameNoExt = "wallpaper";
            if (assetFileNameFull == null || "".equals(assetFileNameFull))
            {
                finalExt = ".jpg";
            }
            else
            {
                finalExt = assetFileNameFull.substring(assetFileNameFull.lastIndexOf("."));
            }

        }
        else if (assetFileNameFull == null || "".equals(assetFileNameFull))
        {
            finalFileNameNoExt = "image";
            finalExt = ".jpg";
        }

        File picturesDir;
        // FROYO and later builds ask Environment for the public Pictures directory, while older
        // builds build the same path by hand under external storage; both end in the same
        // subfolder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                File environmentPictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                picturesDir = new File(environmentPictureDirectory, File.separator +"Urbex People Wallpapers");
            }
        else
        {
            picturesDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Urbex People Wallpapers");
        }

        // Created on the first export so uniqueFileUri and the copy have a directory to work in.
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        String finalFileName = picturesDir.getAbsolutePath();
        if (finalFileName != null) {
            finalFileName = uniqueFileUri(finalFileName, finalFileNameNoExt,finalExt);
        }

        Uri newUri;
        File newFile = null;
        if (finalFileName != null) {
            newUri = Uri.parse(finalFileName);
            if (newUri != null) {
                newFile = new File(newUri.getPath());
            }
        } else {
            newUri = null;
        }

        if (newFile != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; any failure to open
                // or copy ends up in the catch below.
                copyAssetToFile(getResources().getAssets().openFd(assetPath),  newFile);
                // The scan broadcast asks the media scanner to index the new file, which lets
                // galleries and the MediaStore lookup in setWallpaper see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // A missing or partial copy is not offered: with no file, no row and no intent follow.
                newFile.delete();
            }
        }

        return newUri;
    }

    /** Takes the given prefix and suffix and produces a Uri to a file that
     * doesn't exist at the given directory. This is done by appending an
     * integer to the prefix until the result doesn't clash so you end
     * up with something like prefix+1+suffix. */
    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        String candidate = prefix + suffix;
        int copyLevel = 0;
        File targetFile = new File(directory,candidate);
        // Counts up from 1 until a name is free; if beach.jpg and beach1.jpg exist, the loop tries
        // beach2.jpg and stops there when it is free.
        while(targetFile.exists()){
            copyLevel++;
            candidate = prefix + copyLevel + suffix;
            targetFile = new File(directory, candidate);
        }
        return "file://" + directory+ File.separator + candidate;
    }

    /**
     * Pushes a caption state to the fragment at index; the bounds check lets onPageScrolled pass
     * position + 1 on the last page with no effect.
     */
    private void applyFragmentState(int index, boolean captionState, boolean restartAnimations) {
       if (index >= 0 && index < pagerAdapter.getCount()) {
           // Goes through the adapter's instantiateItem, which also records the fragment in
           // fragmentRefs.
           PhotoViewerFragment page = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager,index);
           if (page != null) {
               page.setCaptionState(captionState,restartAnimations);
           }
       }
   }

    /**
     * Copies the descriptor's bytes to file in 8 KB chunks until read returns -1; errors are
     * logged and rethrown so exportPhotoToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream is=null;
        OutputStream os=null;
        try {
            byte[] buffer = new byte[8192];
            is=new BufferedInputStream(descriptor.createInputStream());
            os=new BufferedOutputStream(new FileOutputStream(file));
            int len=0;
            while ((len=is.read(buffer))!= -1) {
                os.write(buffer, 0, len);
            }

        } catch(IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                // The input stream is closed before the output, and an IOException from either
                // close is rethrown like a copy error.
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Copies the asset into app-private file storage under a name made of the current millisecond
     * count plus the asset's extension, then shares it as a content Uri. Returns null when sharing
     * is off, when the index has no photo or when any exception occurs.
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {

            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.setType("image/*");
            final String assetPath= getPhotoPath(index);

            if (assetPath != "") {

                String assetFileExt = assetPath.substring(assetPath.lastIndexOf("."));

                String fileName = System.currentTimeMillis()+assetFileExt;

                File temporarySharedFile= new  File(getFilesDir(),  fileName);

                // The resources also close both streams when the copy fails.
                try (InputStream fileInputStream = getAssets().open(assetPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(temporarySharedFile))
                {

                    byte[] buffer = new byte[1024];

                    int size =0;

                    // Reads in 1 KB chunks and stops once read returns 0 or less.
                    while ( (size = fileInputStream.read(buffer,0,1024)) > 0 )
                    {
                        fileOutputStream.write(buffer,0,size);

                    }

                    //close your streams

                    fileOutputStream.close();

                    fileInputStream.close();

                    // The authority is the package name plus .provider, so the copy is reachable
                    // only through that provider and not as a raw file path.
                    Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", temporarySharedFile);

                    // Lets the app that receives the share read the content Uri without holding a
                    // storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

                    return shareIntent;


                }catch(Exception e)
                {
                    return null;
                }

            }
        }
        return null;
    }


    /**
     * Wraps the share intent in a system chooser titled by share_using; a null intent passes
     * through, so callers skip startActivity.
     */
    private Intent createShareChooser(int index){
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset-relative path for photoIndex, or the empty string when the index is
     * outside the files array or its entry is blank; callers test for that empty result before
     * opening anything.
     */
    private String getPhotoPath(int photoIndex)
    {
        final Resources resources = getResources();
        final String[] photos = resources.getStringArray(R.array.Gallery117160_photo_files);
        if (photoIndex >= 0 && photoIndex < photos.length && !"".equals(photos[photoIndex])) {
            return "Gallery117160/gallery_714983_623845_117160/" + photos[photoIndex];
        }
        return "";
    }

    /**
     * Takes one of two routes. On builds before GINGERBREAD that have no wallpaper chooser, it
     * streams the asset straight to WallpaperManager. Otherwise it exports the photo, resolves a
     * MediaStore content Uri for the copy and offers an ATTACH_DATA chooser, and streams the asset
     * directly only as a last resort.
     */
    private void setWallpaper(int index){
        if( wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.hasWallpaperChooser()) {
                final String pathToFile = getPhotoPath(index);
                if (pathToFile != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is matched by the receiver's toast.
                        wallpaperPending = true; //Set pending status
                        try (InputStream stream = getResources().getAssets().open(pathToFile)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        return;
                    } catch (IOException ex) {
                        wallpaperPending = false; //Clear pending status as an error has occurred

                        final CharSequence message = getText(R.string.failed_to_set_wallpaper);
                        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    final String pathToFile = getPhotoPath(index);
                    if (pathToFile != "") {
                        // wallpaperEnabled is true on this path, so the export is named wallpaper
                        // plus the asset's extension.
                        Uri exportedUri =  exportPhotoToPictures(index,wallpaperEnabled);
                        File exportedFile = new File(exportedUri.getPath());

                        String absolutePath = exportedFile.getAbsolutePath();

                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, in case the scan has already indexed it.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);

                        final Uri contentUri;
                        // An existing row's id is appended to EXTERNAL_CONTENT_URI, so id 42 gives
                        // that Uri plus /42. Without a row, a file on disk is inserted through
                        // addToMediaStore, and with neither no chooser is shown.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));


                        } else if (exportedFile.exists()) {
                            contentUri = addToMediaStore(exportedFile);

                        } else {
                            contentUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }


                        // Make the chooser dialog.
                        if (contentUri != null) {
                            // ATTACH_DATA with an image type lists set-as targets; the grant flags
                            // let the chosen app open the content Uri.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {

                                // Reached only when no activity handles the chooser: a helper
                                // fallback is used when one exists; otherwise the asset is
                                // streamed directly, as on the pre-GINGERBREAD route.
                                if (WallpaperFallbackHelper.hasFallback()) {
                                    WallpaperFallbackHelper.applyFallback(this);
                                } else {
                                    // No activity can handle the chooser, so set the wallpaper directly
                                    try {
                                        if (pathToFile != "") {
                                            try {
                                                wallpaperPending = true; //Set pending status
                                                try (InputStream stream = getResources().getAssets().open(pathToFile)) {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                                return;
                                            } catch (IOException ex1) {
                                                wallpaperPending = false; //Clear pending status as an error has occurred

                                                final CharSequence message = getText(R.string.failed_to_set_wallpaper);
                                                final Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                                                toast.show();
                                                return;
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Wallpaper requests pass through here because the export writes to public storage. With
     * permission granted it sets the wallpaper at once; otherwise the answer arrives in
     * onRequestPermissionsResult under code 2. When a rationale is due, a dialog explains first
     * and only its OK button sends the request.
     */
    private void checkStoragePermission(){
        // Kept in a field because the dialog listener reads it later; its value matches the
        // literal 2 used below and in onRequestPermissionsResult.
        permissionRequestCode = 2;
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // They clicked Yes
                                ActivityCompat.requestPermissions(Gallery117160_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener).create().show();

                return;

            }

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }else{
            // We already have the permission, proceed
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    protected final boolean maybeShowRatingPrompt() {
        return rateHelper.maybeShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery117160_activity_title);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isContentActivity() {
		return true;
	}

    /**
     * Maps the two unpinned detail themes from the base class to their pinned counterparts and
     * returns any other theme unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    /**
     * Reloads the content banner into contentAdLayout after the base refresh.
     */
    @Override
    public final void refreshAds() {
		super.refreshAds();

        LinearLayout adLayout = (LinearLayout) findViewById( R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, AdPlacement.Position.CONTENT);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initializeActivity();

        // Load the previous state only if we were previously active
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // Created before the adapter exists, so every fragment built by getItem receives the
        // loader.
        bitmapLoader = AssetBitmapLoader.create(this);
        // Only wallpaper-change broadcasts reach the receiver, which acts only when
        // wallpaperPending is set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts a 16 dp page gap to pixels for this screen; at density 2.0 that is 32 px.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        viewPager.setAdapter(pagerAdapter);
        // Page callbacks keep each page visible while swiping in step with captionState.
        viewPager.setOnPageChangeListener(this);

        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            // Gives -1 when there are no extras or no index_position key, which leaves the pager
            // on its first page; false below skips the scroll animation.
            int prevPosition = extras != null ? extras.getInt("index_position", -1) : -1;

            if (prevPosition != -1) {
                viewPager.setCurrentItem(prevPosition,false);
            }
        }

        // Load the banner ad
        LinearLayout adLayout = (LinearLayout) findViewById( R.id.contentAdLayout );
        AdBannerLoader.load(this, adLayout, AdPlacement.Position.CONTENT);

    }
	
	@Override
	protected void onStart() {
	    super.onStart();
	}

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
    }

    /**
     * Saves captionState under CaptionState, which onCreate and onRestoreInstanceState read back
     * with a default of true.
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // captionState is set before super restores the rest of the state.
        if (state != null) {
            captionState = state.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
	public void onDestroy() {
	    super.onDestroy();

        // Matches the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }	

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * During a swipe both the outgoing page and the incoming one at position + 1 get the current
	 * caption state without animation.
	 */
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
        applyFragmentState(position, captionState, false);
        applyFragmentState(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
        applyFragmentState(position, captionState, false);
	}

 	/** Pager adapter that builds a photo viewer fragment for each photo of the gallery. */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references by position let onOptionsItemSelected reach live pages without keeping
         * destroyed fragments in memory. destroyItem clears an entry rather than removing it, so
         * get() then returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);

            if (fragment != null) {
                WeakReference<Fragment> fragmentRef = null;

                // The reference already stored for this position is cleared before the new one
                // replaces it.
                fragmentRef = fragmentRefs.get(position);

                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentRefs.put(position, fragmentRef = new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

		/**
		 * Builds a fragment from the same position in the files, titles and captions arrays, which
		 * need equal lengths because getCount uses only the files array. New fragments take the
		 * current captionState; the method returns null when resources are unavailable.
		 */
		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
            if (res != null) {
                final String[] photo_paths = res.getStringArray(R.array.Gallery117160_photo_files);
                final String[] photo_titles = res.getStringArray(R.array.Gallery117160_photo_titles);
                final String[] photo_captions = res.getStringArray(R.array.Gallery117160_photo_captions);

                if (photo_paths != null && photo_titles != null && photo_captions != null) {
                    // Uses the same asset folder prefix as getPhotoPath.
                    String path = "Gallery117160/gallery_714983_623845_117160/" + photo_paths[position];
                    return PhotoViewerFragment.newInstance(path, photo_titles[position], photo_captions[position], captionState, bitmapLoader);
                }
            }

            return null;
		}

		/**
		 * The page count is the length of the photo files array, read fresh from resources on each
		 * call.
		 */
		@Override
		public final int getCount() {
			String[] names = getResources().getStringArray(R.array.Gallery117160_photo_files);
			return names.length;
		}
	}
	

	/**
	 * Group ids identify the action, 1 for wallpaper and 3 for share, and every item id is 0, so
	 * onContextItemSelected switches on the group.
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int idx = viewPager.getCurrentItem();
        if (idx != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if(wallpaperEnabled)
                        checkStoragePermission();
                    return true;
                case 2:
                    return true;
                case 3:
                    // Shares the page the pager currently shows, not the view the menu was opened
                    // on.
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(idx);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    return true;
                default:
            }
        }

        return super.onContextItemSelected(item);
    }

    /** Handle the OptionsItemSelected event
     * @param item	The MenuItem clicked
     * @return  true if the item was handled, false otherwise
     */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
            return true;

            case R.id.captions: {
                // Flipped first so both the animated update and the loop below use the new value.
                captionState = !captionState;
                int index = viewPager.getCurrentItem();

                // Apply the caption state and transition in the UI
                applyFragmentState(index, captionState, true);

                // Now apply it directly without UI hints
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment page = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it already got the animated update.
                    // Pages whose reference is cleared or collected give null and are skipped;
                    // when getItem rebuilds them, it passes the current captionState.
                    if (i != index && page != null) {
                        page.setCaptionState(captionState, false);
                    }
                }
            }
            return true;

            case R.id.share:
                // Shares the current page; a null chooser from a disabled share or a failed copy
                // starts nothing.
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            return true;

            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        //Hide menu options that we don't have enabled
        if(menu != null) {
            // Removes the menu resource's entries for features turned off in this activity.
            if (captionsEnabled == false)
                menu.removeItem(R.id.captions);
            if (wallpaperEnabled == false)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {

            // Share is added in code rather than taken from the menu resource, and is shown as an
            // icon in the action bar when there is room.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a confirmation toast when the wallpaper changes while a wallpaper
     * change requested by this activity is pending.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made while no request is pending produce no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set in checkStoragePermission before any request is made and read by the rationale dialog's
     * listener.
     */
    private int permissionRequestCode;

    /**
     * Only request code 2 is handled here, and only the first result is checked since one
     * permission is requested. A denial does nothing, and other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission was granted, set the wallpaper
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
