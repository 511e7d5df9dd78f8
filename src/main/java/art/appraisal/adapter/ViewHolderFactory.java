/*
 * Per-row contract: createView inflates a row, then bindViews looks up its child views once.
 */
package art.appraisal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolderFactory {

    View createView(LayoutInflater layoutInflater, ViewGroup parent, int position);

    void bindViews(View parent, int position);
}
