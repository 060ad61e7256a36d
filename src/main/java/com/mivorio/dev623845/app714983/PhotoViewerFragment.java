package com.mivorio.dev623845.app714983;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption, which can be shown or hidden.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; these values outlive the framework remaking the fragment, unlike loader.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "captionState";

    private AssetBitmapLoader loader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionState,
                                                  AssetBitmapLoader loader) {
        final Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_STATE, captionState);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept in a field, not an argument, so a remade fragment loses it and makes its own in
        // onCreateView.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        // Kept for setCaptionState, which may be called before or after the view exists.
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));

        if (loader == null) {
            // The framework remade this fragment without the viewer's loader.
            loader = AssetBitmapLoader.create(getActivity());
        }
        final String path = args.getString(PATH);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the load so a late callback can check it.
        photo.setTag(path);
        // A cached bitmap comes back at once; otherwise the callback sets it later.
        final BitmapDrawable cached = loader.load(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // false: the restored state is applied without a fade.
        setCaptionState(args.getBoolean(CAPTION_STATE), false);
        // A long press on the page opens the viewer's context menu.
        registerForContextMenu(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so setCaptionState leaves the view alone until it is made again.
        captionView = null;
    }

    /** Shows or hides the caption, fading it when restartAnimations is true. */
    public void setCaptionState(boolean shown, boolean restartAnimations) {
        // Kept in the arguments, so a page that the framework remakes starts in the same state.
        getArguments().putBoolean(CAPTION_STATE, shown);
        // Without a view only the argument changes; onCreateView applies it later.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (restartAnimations) {
            final AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
    }
}
