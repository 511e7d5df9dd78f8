/*
 * Runs the record-audio and storage permission flow for TeacherRecFrag. When both permissions are
 * held, practice starts at once; otherwise it shows a rationale dialog or asks the system
 * directly. The result is matched by request code 1 and either starts practice or reports a
 * denial.
 */
package art.appraisal.main_tab.teacher_rec;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    /**
     * Both permissions are checked, requested and verified together as one set.
     */
    private final static String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestRecordPermission(TeacherRecFrag frag) {
        if (PermissionUtils.hasSelfPermissions(frag.getActivity(), permissions)) {
            //权限之前获得过，不需要重新申请
            frag.startPractice();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(frag, permissions))
                //需要申请权限时需要再次提示
                frag.showRecordPermissionRationale(new PermissionCallback(frag));
            else
                frag.requestPermissions(permissions,
                        1);
        }
    }

    /**
     * Only request code 1, the code used by both requestPermissions calls here, is handled; other
     * codes are ignored.
     */
    static void onPermissionResult(TeacherRecFrag frag, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                //权限回调
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    frag.startPractice();
                } else {
                    //权限获取失败，检测是否有彻底拒绝的情况
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(frag, permissions)) {
                        //用户勾选了不再询问
                        frag.showPermissionDeniedForever();
                    } else {
                        //用户没勾选不再询问
                        frag.showPermissionDenied();
                    }
                }
                break;
        }
    }

    /**
     * Passed to the rationale dialog: proceed asks the system for the permissions and cancel
     * reports a denial. The fragment is held weakly, so once it has been collected both methods do
     * nothing.
     */
    private final static class PermissionCallback implements PermissionRequest {
        private final WeakReference<TeacherRecFrag> fragRef;

        private PermissionCallback(TeacherRecFrag frag) {
            this.fragRef = new WeakReference<>(frag);
        }

        @Override
        public void proceed() {
            TeacherRecFrag frag = this.fragRef.get();
            if (frag == null) {
                return;
            }
            frag.requestPermissions(permissions,
                    1);
        }

        @Override
        public void cancel() {
            TeacherRecFrag frag = this.fragRef.get();
            if (frag == null) {
                return;
            }
            frag.showPermissionDenied();
        }
    }
}
