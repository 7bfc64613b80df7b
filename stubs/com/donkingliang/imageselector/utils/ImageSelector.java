// Stand-in for ImageSelector (com.donkingliang.imageselector, not served by the registry), written
// from this app's callers: opens a picker that returns the chosen images' file paths.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * ImageSelector.builder()...start(activity, requestCode) starts ImageSelectorActivity for a
 * result. On success the result Intent holds the paths as a String ArrayList under SELECT_RESULT.
 */
public class ImageSelector {

    /** Result extra: ArrayList&lt;String&gt; of the chosen images' file paths. */
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private boolean mUseCamera = true;
        private boolean mSingle;
        private int mMaxSelectCount;

        Builder() {
        }

        /** Whether taking a new photo is offered beside the gallery. */
        public Builder useCamera(boolean useCamera) {
            mUseCamera = useCamera;
            return this;
        }

        /** Whether only one image may be chosen. */
        public Builder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        /** Most images returned; 0 or less means no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            mMaxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * Whether chosen images may be previewed before confirming. The stand-in's picker is the
         * system's, which has no preview step, so there is nothing to turn on or off.
         */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_USE_CAMERA, mUseCamera);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, mSingle);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, mMaxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
