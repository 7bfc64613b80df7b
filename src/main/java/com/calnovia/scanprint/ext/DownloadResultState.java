package com.calnovia.scanprint.ext;

/**
 * States of one file download, as posted by DownloadLibraryViewModel. The set is closed: only the
 * nested classes extend it.
 */
public abstract class DownloadResultState {

    private DownloadResultState() {
    }

    /**
     * Queued, not yet receiving data.
     */
    public static final class Pending extends DownloadResultState {
    }

    public static final class Progress extends DownloadResultState {
        private final int progress;

        public Progress(int progress) {
            this.progress = progress;
        }

        /**
         * Percent of the file received, 0 to 100.
         */
        public int getProgress() {
            return progress;
        }
    }

    public static final class Success extends DownloadResultState {
        private final String filePath;

        public Success(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Where the downloaded file was saved.
         */
        public String getFilePath() {
            return filePath;
        }
    }

    public static final class Pause extends DownloadResultState {
    }

    public static final class Error extends DownloadResultState {
        private final String errorMsg;

        public Error(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
