/*
 * Shows one image, given as a URL, in a dialog that fills the screen. The URL travels through the
 * fragment arguments: newInstance stores it, onCreate reads it back, and onViewCreated has Glide
 * load it into the zoomable PhotoView from the inflated layout. The window gets a transparent
 * background when its view is created and is stretched to the display size on each resume.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import art.appraisal.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class FullScreenDialog extends DialogFragment {

    private String imageUrl;

    public static FullScreenDialog newInstance(String url) {

        FullScreenDialog dialog = new FullScreenDialog();
        Bundle b = new Bundle();
        // The URL goes in the arguments bundle, which is restored when the system recreates the
        // fragment; the key must match the one read in onCreate.
        b.putString("img_url", url);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            imageUrl = b.getString("img_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.practice_dialog_layout, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width and height come from the current display metrics, in pixels, so the dialog covers
        // the whole screen.
        getDialog().getWindow().getAttributes().width = metrics.widthPixels;
        getDialog().getWindow().getAttributes().height = metrics.heightPixels;
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        Glide.with(getActivity()).load(imageUrl).into(photoView);
    }
}
