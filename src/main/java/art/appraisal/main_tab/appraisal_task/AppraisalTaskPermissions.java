/*
 * Runs the runtime permission flow for recording audio and writing external storage before
 * AppraisalTaskFrag opens a task. requestPermissions opens the exam when both are held, shows a
 * rationale dialog when the system says one is due, and otherwise asks the system with request
 * code 0. handlePermissionResult takes the answer for that code and opens the exam, or shows the
 * settings dialog or the denied notice. FragmentPermissionCallback lets the rationale dialog
 * continue or stop the flow.
 */
package art.appraisal.main_tab.appraisal_task;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AppraisalTaskPermissions {

    /**
     * Both are checked and requested together; openExam runs only when every one is granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermissions(AppraisalTaskFrag appraisalTaskFrag) {
        if (PermissionUtils.hasSelfPermissions(appraisalTaskFrag.getActivity(), PERMISSIONS)) { //如果已经获取到权限
            appraisalTaskFrag.openExam();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(appraisalTaskFrag, PERMISSIONS)) {  //如果未获取到权限，但是第二次询问权限
            appraisalTaskFrag.showAudioPermissionRationale(new FragmentPermissionCallback(appraisalTaskFrag));
        } else { //第一次申请权限
            // Request code 0 must match case 0 in handlePermissionResult, which the fragment's
            // onRequestPermissionsResult calls.
            appraisalTaskFrag.requestPermissions(PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(AppraisalTaskFrag appraisalTaskFrag, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) { //如果获取到权限
                    appraisalTaskFrag.openExam();
                    return;
                }
                //未获取权限
                if (!PermissionUtils.shouldShowRequestPermissionRationale(appraisalTaskFrag, PERMISSIONS)) { //权限获取失败，而且用户勾选不再询问
                    appraisalTaskFrag.showPermissionSettingsDialog();
                } else
                    appraisalTaskFrag.showPermissionDeniedNotice(); //权限获取失败，用户没勾选不再询问
                return;
            default:
                // Results for any other request code are ignored.
                break;
        }
    }

    private static final class FragmentPermissionCallback implements PermissionRequest {
        /**
         * A weak reference, so a dialog still showing does not keep the fragment alive; once the
         * fragment is collected, proceed and cancel do nothing.
         */
        private final WeakReference<AppraisalTaskFrag> appraisalTaskFragRef;

        private FragmentPermissionCallback(AppraisalTaskFrag appraisalTaskFrag) {
            appraisalTaskFragRef = new WeakReference<>(appraisalTaskFrag);
        }

        @Override
        public void proceed() {
            AppraisalTaskFrag appraisalTaskFrag = appraisalTaskFragRef.get();
            if (appraisalTaskFrag == null) return;
            // Asks the system again with the same request code 0, so the answer comes back to
            // handlePermissionResult.
            appraisalTaskFrag.requestPermissions(PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            AppraisalTaskFrag appraisalTaskFrag = appraisalTaskFragRef.get();
            if (appraisalTaskFrag == null) return;
            appraisalTaskFrag.showPermissionDeniedNotice();
        }
    }

}
