/*
 * Wraps Android runtime-permission requests for activities and support fragments, and builds
 * intents into system settings. askPermission either requests one permission directly or, when the
 * system says a rationale should be shown, opens a dialog through showPermissionDeny whose
 * positive button starts the app-details screen built by getAppDetailSettingIntent. The request
 * codes defined here come back to the caller's onRequestPermissionsResult or onActivityResult, so
 * the caller can tell its requests apart.
 */
package com.alnoria.toefl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.alnoria.toefl.R;

public class PermissionHelper {

    /**
     * Returned to onActivityResult after requestWriteSettings.
     */
    public static final int REQUEST_CODE_WRITE_SETTINGS = 250;
    public static final int REQUEST_CODE_SYSTEM_DIALOG = 251;

    public static void requestAlertWindowPermission(Activity activity) {
    }

    @Deprecated
    public static void onAllPermissionGranted(Activity activity) {
        // Five separate askPermission calls run in a fixed order, each with its own request code,
        // and each either requests its permission or shows the settings dialog.
        askPermission(activity, PermissionHelper.READ_PHONE_STATE, PermissionHelper.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        askPermission(activity, PermissionHelper.READ_EXTERNAL_STORAGE, PermissionHelper.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        askPermission(activity, PermissionHelper.BODY_SENSORS, PermissionHelper.MY_PERMISSIONS_REQUEST_BODY_SENSORS);
        askPermission(activity, PermissionHelper.RECORD_AUDIO, PermissionHelper.MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        askPermission(activity, PermissionHelper.CAMERA, PermissionHelper.MY_PERMISSIONS_CAMERA);
    }

    public static boolean checkPermission(Activity activity, @NonNull String permission) {
        // True only for PERMISSION_GRANTED, so any other state counts as not granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The codes run 100 to 104 (0x65 is 101, up to 0x68, which is 104), one per permission, so a
     * result callback can tell which request it answers.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0x65;
    public static final int MY_PERMISSIONS_REQUEST_BODY_SENSORS = 0x66;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0x67;
    public static final int MY_PERMISSIONS_CAMERA = 0x68;

    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE; //权限
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String BODY_SENSORS = Manifest.permission.BODY_SENSORS;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * 申请权限
     * @param context
     * @param permission
     * @param permissionType  权限类型
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void askPermission(Fragment context, @NonNull String permission,int permissionType) {
        // shouldShowRequestPermissionRationale is true after the user has denied the permission
        // without opting out of further prompts. In that case no request is made and the settings
        // dialog is shown instead. Otherwise the fragment makes the request, so the result reaches
        // the fragment's own onRequestPermissionsResult.
        if (context.shouldShowRequestPermissionRationale(permission)) {
            String permissionName = "";
            String usedFor = "";
            // The dialog wording is chosen by permissionType, not by the permission string: 0x67
            // gives "麦克风" and "录音等". The phone-state code, and any code not listed such as
            // BODY_SENSORS's 0x66, leave both strings empty in the message.
            if (permissionType == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
                permissionName = "";
                usedFor = "";
            } else if (permissionType == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
                permissionName = "存储";
                usedFor = "练习,视频等";
            } else if (permissionType == MY_PERMISSIONS_REQUEST_RECORD_AUDIO) {
                permissionName = "麦克风";
                usedFor = "录音等";
            } else if (permissionType == MY_PERMISSIONS_CAMERA) {
                permissionName = "拍照";
                usedFor = "更换头像等";
            }
            // Show an explanation to the user
            showPermissionDeny(context.getActivity(),permissionName,usedFor);
        } else {
            // No explanation needed, we can request the permission.
            context.requestPermissions(new String[]{permission},permissionType);
        }
    }


    public static void askPermission(Activity context, @NonNull String permission,int permissionType) {
        // Goes through ActivityCompat, so unlike the fragment overload marked for API 23 it can be
        // called on any level. The result reaches the activity's onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            String permissionName = "";
            String usedFor = "";
            // The wording is chosen by the same code-to-label mapping as in the fragment overload.
            if (permissionType == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
                permissionName = "";
                usedFor = "";
            } else if (permissionType == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
                permissionName = "存储";
                usedFor = "练习,视频等";
            } else if (permissionType == MY_PERMISSIONS_REQUEST_RECORD_AUDIO) {
                permissionName = "麦克风";
                usedFor = "录音等";
            } else if (permissionType == MY_PERMISSIONS_CAMERA) {
                permissionName = "拍照";
                usedFor = "更换头像等";
            }
            // Show an explanation to the user
            showPermissionDeny(context,permissionName,usedFor);
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(context, new String[]{permission},permissionType);
        }
    }

    /**
     * 同时申请给定权限、录音和拍照权限
     * @param activity
     * @param permission
     * @param permissionType
     */
    public static void askAllPermission(Activity activity, @NonNull String permission,int permissionType){
        // A single request for three permissions under one code, with no rationale check. The
        // callback's arrays follow this order: the given permission, then RECORD_AUDIO, then
        // CAMERA.
        ActivityCompat.requestPermissions(activity, new String[]{permission,RECORD_AUDIO,CAMERA},permissionType);
    }

    /**
     * Only explains and redirects; it requests nothing, so the user has to grant the permission on
     * the settings screen.
     */
    public static void showPermissionDeny(final Activity activity, String permissionName, String usedFor) {
        // permissionName and usedFor fill the message's format arguments in order. The positive button opens this
        // app's details page in system settings.
        DialogHelper.showAlertDialog(activity, activity.getString(R.string.permission_title), String.format(activity
                .getString(R.string.permission_message_1), permissionName, usedFor), new AlertDialogButton(DialogInterface
                .BUTTON_POSITIVE, activity.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentSetting = getAppDetailSettingIntent(activity);
                activity.startActivity(intentSetting);
                dialog.dismiss();
            }
        }), new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancle), new DialogInterface
        .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }));
    }

    public static void requestWriteSettings(Activity activity) {
        // This settings action exists from API 23, and the package URI opens the screen for this
        // app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
    }

    /**
     * @return Intent
     */
    public static Intent getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions split at API 9 and together cover every level, so the intent always
        // gets a target. Newer systems use the app-details action with a package URI, and older
        // ones use the settings app's class with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }
}
