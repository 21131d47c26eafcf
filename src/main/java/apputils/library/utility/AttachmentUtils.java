/*
 * Launches an external camera or gallery app to get a photo, started from an Activity or, when one
 * is given, from a Fragment, so the result arrives in that component's onActivityResult under one
 * of the two request codes below. Each overload without a Fragment passes null, which sends the
 * launch through the Activity. When no installed app can handle the intent, a toast is shown
 * instead and nothing is started.
 */
package apputils.library.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import apputils.library.R;
import apputils.library.widget.CustomToast;

import java.io.File;
import java.io.IOException;

public final class AttachmentUtils {

    /**
     * Request codes passed to startActivityForResult; callers compare the requestCode in
     * onActivityResult against these to tell camera results from gallery results.
     */
    public static final int TAG_PHOTO_FROM_CAMERA = 1;
    public static final int TAG_PHOTO_FROM_GALLERY = 2;

    private static final String TAG = AttachmentUtils.class.getSimpleName();

    public static void fromCamera(Activity activity, String fileName) {

        fromCamera(activity, null, fileName);
    }

    /**
     * The camera app is told to write the full-size image into a file named fileName in the public
     * Pictures directory, created here beforehand, so the caller must keep fileName to read the
     * photo back; an existing file of that name is reused rather than replaced.
     */
    public static void fromCamera(Activity activity, Fragment fragment, String fileName) {

        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;

            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            try {

                if (!storageDir.exists()) {

                    //noinspection ResultOfMethodCallIgnored
                    storageDir.mkdirs();
                }

                photoFile = new File(storageDir, fileName);

                if (!photoFile.exists()) {

                    //noinspection ResultOfMethodCallIgnored
                    photoFile.createNewFile();
                }

            } catch (IOException ex) {

                // Resetting to null makes the existence check below skip the launch, so the camera
                // is never started without a target file after a creation error.
                photoFile = null;
                Logger.e(TAG, "Error creating image", ex);
                CustomToast.shortToast(activity, activity.getString(R.string.toast_file_create_error));
            }

            // Continue only if the File was successfully created
            if (photoFile != null && photoFile.exists()) {

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                if (fragment == null) {

                    activity.startActivityForResult(takePictureIntent, TAG_PHOTO_FROM_CAMERA);
                } else {

                    fragment.startActivityForResult(takePictureIntent, TAG_PHOTO_FROM_CAMERA);
                }
            }
        } else {

            CustomToast.shortToast(activity, R.string.toast_camera_app_not_available);
        }
    }

    public static void fromGallery(Activity activity) {

        fromGallery(activity, null);
    }

    public static void fromGallery(Activity activity, Fragment fragment) {

        Intent selectPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (selectPhotoIntent.resolveActivity(activity.getPackageManager()) != null) {

            if (fragment == null) {

                activity.startActivityForResult(selectPhotoIntent, TAG_PHOTO_FROM_GALLERY);
            } else {

                fragment.startActivityForResult(selectPhotoIntent, TAG_PHOTO_FROM_GALLERY);
            }
        } else {

            CustomToast.shortToast(activity, R.string.toast_gallery_app_not_available);
        }
    }
}
