/*
 * Fragment version of the logout helper: shows the tip, opens LoginActivity and finishes the host
 * activity, so getActivity() must be non-null and the fragment attached.
 */
package art.appraisal.abs;

import android.content.Intent;
import android.support.v4.app.Fragment;

import art.appraisal.login.LoginActivity;
import art.appraisal.utils.ToastUtils;

public class AbsFragment extends Fragment {
    public void forceLogout(String tip) {
        ToastUtils.show(getActivity(), tip);

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);

        getActivity().finish();
    }
}
