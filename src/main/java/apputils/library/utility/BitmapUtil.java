/*
 * Measures, loads, downsamples and saves bitmaps kept in the app's private external files
 * directory, falling back to internal private storage whenever getExternalFilesDir returns null.
 * Measuring decodes with inJustDecodeBounds set, so only outWidth and outHeight are filled in and
 * no pixels are allocated. resizePrivateStorageBitmap chains a measure, calculateInSampleSize, a
 * full decode at that sample size and an overwrite of the same file. Save methods write PNG and
 * report success as a boolean, while the stream-based methods log caught I/O errors and return
 * false or null.
 */
package apputils.library.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    public static Bitmap getBitmap(Context context, @DrawableRes int drawableResource) {

        return ((BitmapDrawable)context.getResources().getDrawable(drawableResource)).getBitmap();
    }

    /**
     * Shrinks the stored image in place to fit within half the screen width and half the screen
     * height. It returns true without rewriting when no downsampling is needed, and false when no
     * options can be obtained or the save fails.
     */
    public static boolean resizePrivateStorageBitmap(Context context, String fileName) {

        final BitmapFactory.Options options = loadBitmapOptionsFromPrivateExternalStorage(context, fileName);

        if (options == null) {

            return false;
        }

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int height = metrics.heightPixels / 2;
        final int width = metrics.widthPixels / 2;

        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, width, height);

        if (options.inSampleSize > 1) {

            // The options object comes from the bounds-only pass, so this flag must be cleared or
            // the decode would return no pixels.
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap = loadBitmapFromPrivateExternalStorage(context, fileName, options);

            return BitmapUtil.saveBitmapToPrivateExternalStorage(context, fileName, scaledBitmap);
        } else {

            return true;
        }
    }

    /**
     * Example with a 4000x3000 image and a 540x960 target: the halves are 2000 wide and 1500 high;
     * sample size 1 leaves 1500 > 960, 2 leaves 1000 > 540, and 4 gives 500 and 375, so 4 is
     * returned and the decode yields about 1000x750. Returns 1 when the image already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int inSampleSize = 1;
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;

        if (originalHeight > reqHeight || originalWidth > reqWidth) {

            int halfHeight = originalHeight / 2;
            int halfWidth = originalWidth / 2;

            // Find the smallest power of 2 that brings both halved dimensions
            // down to the requested height and width or below.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {

                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static boolean saveBitmapToPrivateStorage(Context context, String fileName, Bitmap bitmap) {

        if (fileName == null) {

            return false;
        }

        FileOutputStream stream;

        try {

            stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality argument 1 does not lower image quality, and
            // MODE_PRIVATE replaces any existing file of that name.
            bitmap.compress(Bitmap.CompressFormat.PNG, 1, stream);
            stream.close();

            return true;
        } catch (FileNotFoundException e) {

            Logger.e(TAG, e);
        } catch (IOException e) {

            Logger.e(TAG, e);
        }

        return false;
    }

    public static boolean saveBitmapToPrivateExternalStorage(Context context, String fileName, Bitmap bitmap) {

        if (fileName == null || fileName.equals("")) {

            return false;
        }

        // A null directory means external storage is unavailable; the save then goes to internal
        // private storage under the same name, and the matching load methods fall back the same
        // way, so a round trip finds the file.
        File externalStorageDirectory = context.getExternalFilesDir(null);

        if (externalStorageDirectory == null) {

            return saveBitmapToPrivateStorage(context, fileName, bitmap);
        }

        FileOutputStream stream;
        File imageFile = new File(externalStorageDirectory, fileName);

        try {

            // Append is false, so an existing image of the same name is overwritten, which is what
            // lets the resize replace the original file.
            stream = new FileOutputStream(imageFile, false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 1, stream);
            stream.close();

            return true;
        } catch (FileNotFoundException e) {

            Logger.e(TAG, e);
        } catch (IOException e) {

            Logger.e(TAG, e);
        }

        return false;
    }

    public static BitmapFactory.Options loadBitmapOptionsFromPrivateStorage(Context context, String fileName) {

        if (fileName == null) {

            return null;
        }

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            FileInputStream stream = context.openFileInput(fileName);

            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            return options;
        } catch (FileNotFoundException e) {

            Logger.e(TAG, e);
        } catch (IOException e) {

            Logger.e(TAG, e);
        }

        return null;
    }

    public static BitmapFactory.Options loadBitmapOptionsFromPrivateExternalStorage(Context context, String fileName) {

        if (fileName == null) {

            return null;
        }

        File externalStorageDirectory = context.getExternalFilesDir(null);

        if (externalStorageDirectory == null) {

            return loadBitmapOptionsFromPrivateStorage(context, fileName);
        }

        File imageFile = new File(externalStorageDirectory, fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The returned bitmap is discarded; only the bounds written into options are used by the
        // caller.
        BitmapFactory.decodeFile(imageFile.getPath(), options);

        return options;
    }

    public static Bitmap loadBitmapFromPrivateStorage(Context context, String fileName, BitmapFactory.Options options) {

        if (fileName == null) {

            return null;
        }

        try {

            FileInputStream stream = context.openFileInput(fileName);

            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            return bitmap;
        } catch (FileNotFoundException e) {

            Logger.e(TAG, e);
        } catch (IOException e) {

            Logger.e(TAG, e);
        }

        return null;
    }

    public static Bitmap loadBitmapFromPrivateExternalStorage(Context context, String fileName, BitmapFactory.Options options) {

        if (fileName == null) {

            return null;
        }

        File externalStorageDirectory = context.getExternalFilesDir(null);

        if (externalStorageDirectory == null) {

            return loadBitmapFromPrivateStorage(context, fileName, options);
        }

        File imageFile = new File(externalStorageDirectory, fileName);

        return BitmapFactory.decodeFile(imageFile.getPath(), options);
    }
}
