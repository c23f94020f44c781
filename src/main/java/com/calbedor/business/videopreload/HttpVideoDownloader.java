/*
 * Downloads the leading part of a video over HTTP into a temporary file beside the target path,
 * then renames it to the target once enough bytes are stored or the stream ends. download runs on
 * the caller's thread, asyncDownload runs it on a new thread, and stop sets a volatile flag that
 * the read loop checks. The downloaded offset is checkpointed in a .cfg file next to the temp
 * file, so a later call resumes with a Range request. Results go through
 * DownloaderListenerWrapper, which throttles progress callbacks to 5% steps and ignores a null
 * listener.
 */
package com.calbedor.business.videopreload;

import com.calbedor.business.videopreload.utils.FileUtils;
import com.calbedor.business.videopreload.utils.LogUtils;
import com.calbedor.business.videopreload.utils.StorageUtils;
import com.calbedor.business.videopreload.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An instance keeps the URL, path and stop flag of its latest download call, so getFileUrl and
 * getFilePath report that call's arguments.
 */
public class HttpVideoDownloader {
    private static final String DOWNLOAD_CONFIG_FILE_SUFFIX = ".cfg";
    /**
     * Number of buffer reads between checkpoints: with 4096-byte reads the .cfg file is rewritten
     * about every 40 KB, plus whenever the byte count reaches a known total.
     */
    private static final int CACHE_FREQ = 10;
    private static final int WRITE_BUFFER_LENGTH = 4096;

    /**
     * download reports ERROR_CODE_DISK_NOEXIST when storage is not mounted,
     * ERROR_CODE_STOP_DOWNLOAD after stop(), and -1 for any other failure.
     */
    public static final int ERROR_CODE_STOP_DOWNLOAD = 21;
    public static final int ERROR_CODE_NETWORK_NOT_AVAILABLE = 11;
    public static final int ERROR_CODE_NETWORKTYPE_CHANGE_WIFI2MOBILE = 12;
    public static final int ERROR_CODE_NETWORKTYPE_CHANGE_MOBILE2OTHER = 13;

    // sd卡不存在
    public static final int ERROR_CODE_DISK_NOEXIST = 1;
    // sd卡不足
    public static final int ERROR_CODE_DISK_NOSPACE = 2;

    private String mFilePath;
    private String mFileUrl;

    /**
     * Volatile so a stop() call from another thread, such as the caller of asyncDownload, is seen
     * by the read loop, which checks it after every buffer.
     */
    private volatile boolean mStop;

    //视频最大缓存大小
    public long mVideoMaxLength = 2 * 1024 * 1024;
    //视频最小缓存大小
    public long mVideoMinLength = 300 * 1024;
    //视频缓存大小占整个视频百分比
    public float mVideoDownloadPercentage = 0.1f;


    /**
     * Starts a new thread per call; the path returned by download is dropped, so the result
     * arrives only through the listener.
     */
    public void asyncDownload(final String url, final String toFile, final HttpDownloaderListener listener) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        download(url, toFile, listener);
                    }
                }
        ).start();
    }


    /**
     * 下载开始条件，结束条件，重传
     *
     * @param fileUrl  the URL of the file need to download
     * @param filePath the Path of the file to save
     * @param listener Download Listener to listen progress info
     * @return The Path of the saved file which downloaded, NULL if failed
     */
    public String download(String fileUrl, String filePath, HttpDownloaderListener listener) {
        LogUtils.d("HttpDownloader, fileUrl: " + fileUrl + "; filePath-->" + filePath);

        // Cleared only after the loop finishes without an exception; it picks between the success
        // and failure callbacks at the end.
        boolean toDelete = true;
        DownloaderListenerWrapper listenerWrapper = new DownloaderListenerWrapper(listener);

        mFileUrl = fileUrl;
        mFilePath = filePath;
        // Reset on every call, so a stop() issued before this point does not cancel the new
        // download.
        mStop = false;
        if (!StorageUtils.isExternalStorageMounted()) {
            listenerWrapper.onFailed(mFileUrl, ERROR_CODE_DISK_NOEXIST);
            return null;
        }
        long length = 0;
        long fileTotalSize = 0;
        long downloadLength = 0;
        // Stays -1 for URL and I/O failures; only a stop changes it.
        int errorCode = -1;


        URL url = null;
        HttpURLConnection con = null;
        RandomAccessFile fos = null;
        String fileTempPath = null;
        InputStream inputStream = null;
        File file = null;
        File movedFile = null;

        try {
            url = new URL(fileUrl);
            fileTempPath = filePath + ".temp";
            movedFile = new File(filePath);
            // An existing target file is removed, so each call fetches again into the temp file
            // rather than reusing an earlier result.
            if (movedFile.exists()) {
                LogUtils.d("download cancel, File is exist:" + movedFile);
                movedFile.delete();
            }

            LogUtils.d("download start :" + fileUrl + "; toFile-->" + filePath);

            con = (HttpURLConnection) url.openConnection();
            // Identity encoding keeps byte counts and Range offsets in terms of the stored file
            // bytes rather than a compressed body.
            con.setRequestProperty("Accept-Encoding", "identity");
            file = getTempDownloadFile(fileTempPath);
            fos = new RandomAccessFile(file, "rw");
            // The resume offset is the smaller of the temp file length and the offset recorded in
            // the .cfg file; with no .cfg file it is 0 and the download starts over. Example: a
            // 50,000-byte temp file with 40,960 recorded resumes at 40,960.
            length = safeGetLastLength(fileTempPath, fos.length());
            // For an offset of 40,960 this sends bytes=40960-, asking for everything from that
            // byte on.
            con.setRequestProperty("Range", genRangeProperty(length));
            // Cut off any untrusted tail and seek to the same offset the Range header asks for, so
            // the server's first byte lands where it belongs.
            fos.setLength(length);
            fos.seek(length);
            con.setConnectTimeout(1000 * 60);
            con.setReadTimeout(1000 * 60 * 2);

            con.connect();
            // A 200 answer ignores the Range header and sends the whole body from byte 0.
            if (length > 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Resetting length also makes the later checkpoint, progress and total-size sums
                // count from zero.
                length = 0;
                fos.setLength(0);
                fos.seek(0);
            }

            inputStream = con.getInputStream();
            // After a Range request the content length covers only the remaining bytes, so the
            // resume offset is added back to get the full size. An unknown length gives -1.
            int contentLength = con.getContentLength();
            // Example: resuming at 40,960 with a 206 response of 959,040 bytes gives a total of
            // 1,000,000.
            fileTotalSize = contentLength < 0 ? -1 : contentLength + length;

            byte[] buf = new byte[WRITE_BUFFER_LENGTH];
            int numread = 0;

            int count = 0;
            long startTime = System.currentTimeMillis();
            //缓存策略
            while ((numread = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, numread);
                //持久化buffer大小
                downloadLength += numread;

                //记录配置文件
                if (0 == (++count % CACHE_FREQ) || (fileTotalSize > 0 && (downloadLength + length) >= fileTotalSize)) {
                    // The checkpoint is the full data length, resume offset included, and is
                    // written after the buffer so it does not exceed the bytes already written.
                    writeConfig(fileTempPath, downloadLength + length);
                }
                if (fileTotalSize > 0) {
                    // Progress is reported only when the total is known, since the wrapper divides
                    // by fileTotalSize.
                    listenerWrapper.updateProgress(fileTempPath, fileTotalSize, downloadLength, length, startTime);
                }

                // 外部请求停止下载
                if (mStop) {
                    // The stop check comes after the write and checkpoint, so this buffer's bytes
                    // are already in the temp file; the exception is caught below and reported as
                    // ERROR_CODE_STOP_DOWNLOAD.
                    throw new StopDownloadException();
                }
                //当前下载文件大小
                long curLength = downloadLength + length;
                //当前下载文件是否大于最大缓存文件，小于就一直缓存，大于最大就保存
                if (curLength >= (mVideoMaxLength - 10)) {
                    double yiyuanqian = curLength * 1.0;
                    LogUtils.d("AHVideoBizView:下载size：" + yiyuanqian / 1024 + " kb--百分比：" + yiyuanqian / fileTotalSize);
                    // With the defaults this cap fires once at least 2,097,142 bytes are stored,
                    // whatever the total size, and the partial temp file becomes the target.
                    file.renameTo(movedFile);
                    break;
                } else if (fileTotalSize > 0 && curLength > mVideoMinLength && curLength > (mVideoDownloadPercentage * fileTotalSize)) {
                    double yiyuanqian = curLength * 1.0;
                    LogUtils.d("AHVideoBizView:下载size：" + yiyuanqian / 1024 + " kb--下载百分比：" + yiyuanqian / fileTotalSize);
                    // This branch needs a known total and more bytes than both the minimum and the
                    // percentage share. With defaults, a 10,000,000-byte video stops past its
                    // 1,000,000-byte share; a 2,000,000-byte video has a 200,000 share, so the
                    // 307,200-byte minimum decides; a 50 MB video hits the 2 MiB cap first.
                    file.renameTo(movedFile);
                    break;
                }
            }

            // When the stream ends before any threshold, the whole body becomes the target file.
            file.renameTo(movedFile);

            toDelete = false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StopDownloadException e) {
            toDelete = true;
            errorCode = ERROR_CODE_STOP_DOWNLOAD;
        } finally {
            closeStream(inputStream);
            // 临时文件未能正常关闭时按失败处理
            if (!closeStream(fos)) {
                toDelete = true;
            }
            if (con != null) {
                con.disconnect();
            }
        }

        // The .cfg file is deleted on both paths, so only a call that never gets here, such as one
        // whose process ended mid-loop, leaves an offset for the next call to resume from.
        if (movedFile != null && !toDelete) {
            LogUtils.d("File: " + fileUrl + " download complete");
            // The reported size includes the resume offset and can be below fileTotalSize because
            // the loop stops at the cache thresholds.
            listenerWrapper.onSucceed(movedFile.getAbsolutePath(), downloadLength + length, fileTotalSize);
            deteleConfig(fileTempPath);
            return movedFile.getAbsolutePath();
        } else {
            LogUtils.e("File:" + fileUrl + " download failed");
            listenerWrapper.onFailed(fileUrl, errorCode);
            deteleConfig(fileTempPath);
            return null;
        }
    }

    public void stop() {
        mStop = true;
    }

    private void sleep(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    class StopDownloadException extends Exception {

    }


    /**
     * Creates the temp file only when absent; an existing one is kept so its bytes can serve as
     * the resume point.
     */
    private File getTempDownloadFile(String fileTempPath) throws IOException {
        File file = new File(fileTempPath);

        if (!file.exists()) {
            file.createNewFile();
        } else {
            LogUtils.v("getTempDownloadFile, Exists-->" + fileTempPath);
        }
        return file;
    }

    private String genRangeProperty(long length) {
        LogUtils.i("safeGetLastLength-->" + length);
        return "bytes=" + length + "-";
    }

    /**
     * 临时文件与配置文件获取最小值
     */
    private long safeGetLastLength(String fileTempPath, long length) {
        // Taking the minimum covers both cases: bytes written after the last checkpoint are cut
        // off, and a checkpoint larger than the file is not used.
        return Math.min(length, readConfig(fileTempPath));
    }


    /**
     * 读取下载的配置，临时文件大小
     */
    private long readConfig(String fileTempPath) {
        String fileTempPathCfg = getDownloadConfigFile(fileTempPath);
        File file = new File(fileTempPathCfg);
        if (!file.exists()) {
            return 0;
        }

        InputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // The offset is stored as decimal text, which fits in 32 bytes for any long value; an
            // empty file yields 0, as does an I/O error below.
            byte[] buf = new byte[32];
            int numread;
            numread = fis.read(buf);

            if (numread <= 0) {
                return 0;
            }
            String length = new String(buf, 0, numread);

            return StringUtils.getLong(length, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            closeStream(fis);
        }

        return 0;
    }

    /**
     * 写入配置文件
     */
    private boolean writeConfig(String fileTempPath, long length) {
        FileOutputStream fos = null;
        String lengthText = StringUtils.Long2Str(length);
        try {
            // Each call truncates and rewrites the file, so it holds only the latest offset.
            fos = new FileOutputStream(getDownloadConfigFile(fileTempPath));
            fos.write(lengthText.getBytes());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return closeStream(fos);
        }
    }

    /**
     * 删除下载配置文件
     */
    private void deteleConfig(String fileTempPath) {
        FileUtils.deleteFile(getDownloadConfigFile(fileTempPath));
    }

    /**
     * 根据临时文件位置，返回配置文件路径
     */
    private String getDownloadConfigFile(String filePath) {
        return filePath + DOWNLOAD_CONFIG_FILE_SUFFIX;
    }

    /**
     * 关闭流
     */
    private boolean closeStream(Closeable closeable) {
        // Returns true only when a non-null stream closes without error, so a null stream counts
        // as a failed close; download relies on this to treat a temp file that was never opened as
        // a failure.
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public interface HttpDownloaderListener {
        /**
         * 已经下载成功
         *
         * @param fileUrl          下载文件路径
         * @param downLoadFileSize 已下载文件大小
         * @param fileSize         文件大小
         */
        void onSucceed(String fileUrl, long downLoadFileSize, long fileSize);

        /**
         * 下载中
         *
         * @param fileUrl  下载文件路径
         * @param progress 下载进度，0-100
         * @param fileSize 文件大小(MB)
         * @param speed    下载速度(KB/s)
         */
        void onProgress(String fileUrl, int progress, float fileSize, float speed);

        /**
         * 下载失败
         *
         * @param fileUrl 下载地址
         * @param code    错误码
         */
        void onFailed(String fileUrl, int code);
    }

    /**
     * Turns raw byte counts into the listener's units and skips every call when the listener is
     * null.
     */
    static class DownloaderListenerWrapper {
        private static final long MB = 1 * 1024 * 1024L;
        private static final long KB = 1 * 1024L;
        private int lastProgress;


        private HttpDownloaderListener mHttpDownloaderListener;

        public DownloaderListenerWrapper(HttpDownloaderListener mHttpDownloaderListener) {
            this.mHttpDownloaderListener = mHttpDownloaderListener;
        }

        private void updateProgress(String filename, long fileSize, long downLoadFileSize, long length, long startTime) {
            // Progress is a percentage of the full size including the resume offset. Example:
            // 40,960 resumed plus 19,040 new bytes of 1,000,000 gives 6.
            int progress = (int) (100 * (downLoadFileSize + length) / fileSize);
            // 进度每增加5%才回调
            if (5 > progress - lastProgress) {
                return;
            }

            // lastProgress starts at 0 in each new wrapper, so the first callback of a download
            // comes at 5% or more.
            lastProgress = progress;
            // Speed counts only bytes fetched in this call, in KB per second since the read loop
            // started.
            float speed = (float) downLoadFileSize / 1024 / getDiffTime(startTime);
            // log
            LogUtils.v("[updateProgress]filename-->" + filename + "; fileSize-->" + fileSize + "; downLoadFileSize-->" + downLoadFileSize + "; progress-->" + progress + "; speed-->" + speed + "; time-->" + getDiffTime(startTime));
            // listener
            if (null != mHttpDownloaderListener) {
                mHttpDownloaderListener.onProgress(filename, progress, fileSize / (float) MB, speed);
            }
        }

        /**
         * 距开始时间的秒数，最小0.01
         */
        private float getDiffTime(long startTime) {
            float diffTime = (float) (System.currentTimeMillis() - startTime) / 1000;
            // The 0.01-second floor keeps the speed division finite right after the start.
            return (diffTime < 0.01f) ? 0.01f : diffTime;
        }


        public void onFailed(String fileUrl, int code) {
            if (null != mHttpDownloaderListener) {
                mHttpDownloaderListener.onFailed(fileUrl, code);
            }
        }

        public void onSucceed(String filename, long downLoadFileSize, long fileTotalSize) {
            if (null != mHttpDownloaderListener) {
                // A final 100% progress call reports the size measured on disk before onSucceed,
                // bypassing the 5% throttle.
                mHttpDownloaderListener.onProgress(filename, 100, FileUtils.getFileSizes(new File(filename)) / (float) MB, 0);
                mHttpDownloaderListener.onSucceed(filename, downLoadFileSize, fileTotalSize);
            }
        }
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
