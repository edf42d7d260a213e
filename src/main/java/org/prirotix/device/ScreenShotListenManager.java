/*
 * Observes the internal and external image tables from startListen until stopListen. On each
 * change it reads the changed table's newest row. It passes that row's path to the listener when
 * the row was added since listening began, differs from the path last reported and contains a
 * screenshot keyword. Observer callbacks are posted to the main looper, so the query and the
 * listener call both run on the main thread.
 */
package org.prirotix.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches MediaStore's images and reports each new image whose path names a screenshot.
 */
public class ScreenShotListenManager
{
    /**
     * Only the path and the add time are read, and their columns are later found by name, so the
     * order here does not matter.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /**
     * These are matched as plain substrings of the lowercased path, so a folder named Screenshots
     * also counts.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    public interface OnScreenShotListener
    {
        void onShot(String imagePath);
    }

    private final Context mContext;
    private OnScreenShotListener mListener;
    // Seconds, as MediaStore's DATE_ADDED
    private long mStartListenTime;
    /**
     * Newest path already reported; repeated notifications for the same newest row are dropped.
     */
    private String mLastPath;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;

    private ScreenShotListenManager(Context context)
    {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context)
    {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener)
    {
        mListener = listener;
    }

    public void startListen()
    {
        // Images dated before this second are ignored, so a screenshot already at the top of the
        // table is not reported when an unrelated change fires.
        mStartListenTime = System.currentTimeMillis() / 1000;
        Handler handler = new Handler(Looper.getMainLooper());
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // The true flag also watches descendant URIs, so a change on a single image row notifies
        // as well.
        mContext.getContentResolver().registerContentObserver(mInternalObserver.mUri, true, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(mExternalObserver.mUri, true, mExternalObserver);
    }

    public void stopListen()
    {
        if (mInternalObserver != null)
        {
            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null)
        {
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
    }

    private void handleMediaContentChange(Uri uri)
    {
        Cursor cursor = null;
        try
        {
            // Descending DATE_ADDED puts the newest image first, and only that row is examined.
            cursor = mContext.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst())
            {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (path != null && dateAdded >= mStartListenTime && !path.equals(mLastPath) && isScreenShot(path))
            {
                // The path is recorded even when no listener is set, so that shot is never
                // reported later.
                mLastPath = path;
                if (mListener != null)
                {
                    mListener.onShot(path);
                }
            }
        }
        catch (Exception e)
        {
            // A failed query or read is printed and skipped, and the cursor is still closed below.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    private static boolean isScreenShot(String path)
    {
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS)
        {
            if (lower.contains(keyword))
            {
                return true;
            }
        }
        return false;
    }

    private class MediaContentObserver extends ContentObserver
    {
        private final Uri mUri;

        MediaContentObserver(Uri uri, Handler handler)
        {
            super(handler);
            mUri = uri;
        }

        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            handleMediaContentChange(mUri);
        }
    }
}
