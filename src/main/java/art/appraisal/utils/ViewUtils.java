package art.appraisal.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.appraisal.R;

/**
 * Helpers for the title bar that the screens' layouts include.
 */
public class ViewUtils {
    /**
     * Finds the title bar's back view under root, sets its visibility and returns it.
     */
    public static View getBackView(View root, int visibility) {
        // Throws if root has no R.id.back, so the layout must include the title bar.
        View back = root.findViewById(R.id.back);
        back.setVisibility(visibility);
        return back;
    }

    /**
     * Inflates the title view, which holds R.id.title_left_textview.
     */
    public static View inflateTitleBar(Context context) {
        // With no parent the layout's root params are dropped; addView gives it the container's
        // defaults.
        return LayoutInflater.from(context).inflate(R.layout.title_left_view, null);
    }

    /**
     * Puts the title view into the title bar under root, in place of any earlier one.
     */
    public static void addTitleBar(View root, View titleView) {
        ViewGroup container = (ViewGroup) root.findViewById(R.id.title_container);
        // Cleared first, so repeated setTitle calls replace the title instead of stacking.
        container.removeAllViews();
        container.addView(titleView);
    }

    public static void setTitle(View root, String title) {
        View titleView = inflateTitleBar(root.getContext());
        ((TextView) titleView.findViewById(R.id.title_left_textview)).setText(title);
        addTitleBar(root, titleView);
    }
}
