/*
 * Builds and manages the app's file tree under one root: paths for audio, picture, apk and video
 * subfolders, deletion, size measurement and formatting, and reading lesson folders whose mp3
 * files pair with same-named text files. Every path helper starts from getParentDirectory, which
 * uses external storage when it is mounted and the app's files directory otherwise. The folder
 * readers share sortedFiles, which orders files by the first number in their names, so getFileDir
 * and its dictation and spelling variants return lists aligned by index. downAudio fetches a file
 * on a worker thread and reports the result on the main thread.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件操作：应用目录（外部存储可用时在其下，否则在应用私有目录下的 jalrodex/universalToeflvipyoung）、
 * 音频与视频文件夹、下载文件名、大小格式化、目录读取等。
 */
public class FileOperate {

    /**
     * Appended to the storage base path, so the root is that base followed by this path.
     */
    private static final String ROOT = "/jalrodex/universalToeflvipyoung";
    private static final String AUDIO = "audio";
    private static final String VIDEO = "video";
    private static final String PICTURE = "picture";
    private static final String APK = "apk";

    /**
     * 应用文件的根目录
     */
    public static String getParentDirectory() {
        File base;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = Environment.getExternalStorageDirectory();
        } else {
            GlobalApplication app = GlobalApplication.getInstance();
            // Without an application instance the system data directory serves as the base.
            base = app != null ? app.getFilesDir() : Environment.getDataDirectory();
        }
        return base.getAbsolutePath() + ROOT;
    }

    public static void createFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 创建（如不存在）音频子目录并返回其路径
     */
    public static String createAudioFolder(String name) {
        String path = getParentDirectory() + File.separator + AUDIO + File.separator + name;
        createFolder(path);
        return path;
    }

    /**
     * 音频子目录路径，create 为 true 时同时创建
     */
    public static String getAudioFolder(String name, boolean create) {
        String path = getParentDirectory() + File.separator + AUDIO + File.separator + name;
        if (create) {
            createFolder(path);
        }
        return path;
    }

    public static void deleteAudioFolder() {
        // Removes the whole audio tree, including files under audio/download.
        deleteDir(new File(getParentDirectory() + File.separator + AUDIO));
    }

    public static String createPictureFolder(String name) {
        String path = getParentDirectory() + File.separator + PICTURE + File.separator + name;
        createFolder(path);
        return path;
    }

    public static String getDownApkFilePath() {
        // Creates the apk folder if needed on every call and returns its path.
        String path = getParentDirectory() + File.separator + APK;
        createFolder(path);
        return path;
    }

    public static boolean fileIsExist(String path) {
        // A null path counts as not existing.
        return path != null && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Directories are removed recursively; a missing path does nothing.
        if (file.isDirectory()) {
            deleteDir(file);
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes children depth-first so each directory is already empty when its own delete runs;
     * failed deletes are not reported.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 下载地址在本地目录中对应的文件名（取地址最后一段，去掉查询串）
     */
    public static String getOutputFileName(String url, String folder) {
        // For ".../a/b.mp3?x=1" and folder F this gives F/b.mp3, so addresses ending in the same
        // name map to the same file.
        return folder + File.separator + getMystr(url);
    }

    /**
     * 路径或地址的最后一段（文件名），去掉查询串
     */
    public static String getMystr(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // lastIndexOf returns -1 when there is no slash, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static byte[] fileToBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    /** 读录音文件，读不到时返回 null */
    public static byte[] readAudioFile(Context context, String path) {
        try {
            return fileToBytes(path);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null instead of throwing when the file cannot be read.
            return null;
        }
    }

    public static void stringToFile(String content, String path) {
        File file = new File(path);
        // Creates missing parent directories; write errors are printed, not thrown.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory in 8 KB chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Recurses into directories and sums file lengths; null or a missing file counts as 0.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数格式化，如 1536 -> "1.50KB"；shortFormat 为 true 时保留一位小数
     */
    public static String formatFileSize(long size, boolean shortFormat) {
        // Steps use binary units; 1536 bytes gives "1.50KB", or "1.5KB" with shortFormat.
        DecimalFormat format = new DecimalFormat(shortFormat ? "#0.0" : "#0.00");
        // Below 1024 bytes the raw count is shown without decimals, e.g. "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "MB";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * 下载速度（字节/秒）格式化，如 "1.20MB/s"
     */
    public static String formatDownloadFileSpeed(long speed, boolean shortFormat) {
        // 1258291 bytes per second gives "1.20MB/s".
        return formatFileSize(speed, shortFormat) + "/s";
    }

    public static long getAvailableExternalMemorySize() {
        return availableBytes(Environment.getExternalStorageDirectory());
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so volumes larger than 2 GB do not overflow.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableInternalMemorySize() {
        return availableBytes(Environment.getDataDirectory());
    }

    /**
     * 应用根目录所在存储的剩余空间（字节）
     */
    public static long getAvailaleSize() {
        File dir = new File(getParentDirectory());
        // The root is created first so StatFs is given an existing path.
        createFolder(dir.getPath());
        return availableBytes(dir);
    }

    /**
     * 应用目录已占用的空间（格式化）
     */
    public static String getAvailaleSizeJalrodex(Context context) {
        // Sums the size of every file under the root recursively and formats it with two decimals,
        // e.g. "3.25MB".
        return formatFileSize(getFileSize(new File(getParentDirectory())), false);
    }

    private static long availableBytes(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * 清除应用目录下的缓存（音频）
     */
    public static void clearCache(Context context) {
        // Only the audio tree is removed; other folders under the root remain.
        deleteAudioFolder();
    }

    /**
     * 清除应用目录下的某个子目录，如 "audio/onLine/readafter"
     */
    public static void clearCache(Context context, String relativePath) {
        // Deletes a file or a whole directory given relative to the root.
        deleteFile(getParentDirectory() + File.separator + relativePath);
    }

    /**
     * 把 assets 根目录下的文件复制到应用目录（已存在的不再复制）
     */
    public static void copyAssets(Context context) {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            // Lists only top-level asset names; subfolders are not walked.
            names = assets.list("");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (names == null) {
            return;
        }
        String target = getParentDirectory();
        createFolder(target);
        for (String name : names) {
            File out = new File(target, name);
            // Files already present are kept, so a changed asset does not replace an earlier copy.
            if (out.exists()) {
                continue;
            }
            // The asset is opened before the output stream, so an asset that cannot be opened,
            // such as a folder, leaves no empty file behind.
            try (InputStream in = assets.open(name); OutputStream os = new FileOutputStream(out)) {
                os.write(readAll(in));
            } catch (IOException e) {
                // directories and unreadable entries are skipped
            }
        }
    }

    public static File createVideoFile(String ccId) {
        String dir = getParentDirectory() + File.separator + VIDEO;
        createFolder(dir);
        // Returns only the path; the mp4 file itself is not created here.
        return new File(dir, ccId + ".mp4");
    }

    public static void renameVideoFile(String oldCcId, String newCcId) {
        File dir = new File(getParentDirectory() + File.separator + VIDEO);
        File from = new File(dir, oldCcId + ".pcm");
        if (from.exists()) {
            // A .pcm cache file under the old id is renamed to an .mp4 under the new id; nothing
            // happens if the cache file is missing.
            from.renameTo(new File(dir, newCcId + ".mp4"));
        }
    }

    public static void deleteVideo(String ccId) {
        deleteFile(getParentDirectory() + File.separator + VIDEO + File.separator + ccId + ".mp4");
    }

    public static void deleteVideoCache(String ccId) {
        deleteFile(getParentDirectory() + File.separator + VIDEO + File.separator + ccId + ".pcm");
    }

    /**
     * 目录下的文件路径（按文件名排序）
     */
    private static List<File> sortedFiles(String folder, String suffix) {
        List<File> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            // The suffix is compared with the lowercased name, so it must be given in lower case;
            // a null suffix accepts every file.
            if (f.isFile() && (suffix == null || f.getName().toLowerCase().endsWith(suffix))) {
                list.add(f);
            }
        }
        Collections.sort(list, (a, b) -> compareNames(a.getName(), b.getName()));
        return list;
    }

    /** 按文件名中的数字排序，如 2.mp3 在 10.mp3 之前 */
    private static int compareNames(String a, String b) {
        Integer na = firstNumber(a);
        Integer nb = firstNumber(b);
        if (na != null && nb != null && !na.equals(nb)) {
            // Names whose first numbers differ sort numerically, so "2.mp3" comes before "10.mp3";
            // equal numbers or names without digits fall back to string order.
            return na - nb;
        }
        return a.compareTo(b);
    }

    private static Integer firstNumber(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(s);
        // Only the first run of digits counts: "lesson3_12.mp3" yields 3.
        return m.find() ? Integer.valueOf(m.group()) : null;
    }

    private static String readText(File file) {
        try {
            // Unreadable files read as empty text; surrounding whitespace is trimmed.
            return new String(fileToBytes(file.getPath()), "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 目录中的 mp3 路径（第 0 项）和同名 txt 的文本（第 1 项），按位置对应
     */
    public static List<List<String>> getFileDir(String folder) {
        List<String> audios = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (File f : sortedFiles(folder, ".mp3")) {
            audios.add(f.getPath());
            // Same base name with .txt, matching the .mp3 ending case-insensitively; a missing
            // text adds "" so both lists keep the same length.
            File txt = new File(f.getParent(), f.getName().replaceAll("(?i)\\.mp3$", ".txt"));
            texts.add(txt.exists() ? readText(txt) : "");
        }
        List<List<String>> result = new ArrayList<>();
        result.add(audios);
        result.add(texts);
        return result;
    }

    /**
     * 听写单元：getFileDir 的两项，再加第 2 项：题目显示的句子（同名 .text 文件，没有时为空）
     */
    public static List<List<String>> getDictationFileDir(String folder) {
        List<List<String>> result = getFileDir(folder);
        List<String> shown = new ArrayList<>();
        for (String audio : result.get(0)) {
            // Replaces the mp3 ending on the full path, so entry i here belongs to audio i.
            File text = new File(audio.replaceAll("(?i)\\.mp3$", ".text"));
            shown.add(text.exists() ? readText(text) : "");
        }
        result.add(shown);
        return result;
    }

    /**
     * 拼写单元：getDictationFileDir 的三项（第 1 项为空格分开的单词片段），再加第 3 项：干扰片段（同名 .decoy 文件，逗号分开）
     */
    public static List<List<String>> getSpellingFileDir(String folder) {
        List<List<String>> result = getDictationFileDir(folder);
        List<String> decoys = new ArrayList<>();
        for (String audio : result.get(0)) {
            // A missing .decoy file adds "" so the fourth list stays aligned with the audio list.
            File decoy = new File(audio.replaceAll("(?i)\\.mp3$", ".decoy"));
            decoys.add(decoy.exists() ? readText(decoy) : "");
        }
        result.add(decoys);
        return result;
    }

    /**
     * 目录中的音频路径（文件名可含中文），按文件名排序
     */
    public static List<String> getFileDirContainCHinese(String folder) {
        List<String> list = new ArrayList<>();
        for (File f : sortedFiles(folder, ".mp3")) {
            list.add(f.getPath());
        }
        return list;
    }

    /**
     * 在线跟读的标准音频
     */
    public static List<String> getOnLineReadafter(String folder) {
        return getFileDirContainCHinese(folder);
    }

    /**
     * 以文件名中的序号为键的音频路径
     */
    public static Map<Integer, String> getFileDirMap(String folder) {
        Map<Integer, String> map = new TreeMap<>();
        for (File f : sortedFiles(folder, ".mp3")) {
            Integer n = firstNumber(f.getName());
            if (n != null) {
                // Files with the same first number overwrite each other, and the last one in
                // sorted order wins; TreeMap keeps keys ascending.
                map.put(n, f.getPath());
            }
        }
        return map;
    }

    /**
     * 读取目录中的题目 xml：type 1 听音辨词，2 看词辨音，3 听音辨句，4 看句辨音
     */
    public static List<ListenVocabulEntity> getFileDirXML(String folder, int type) {
        List<ListenVocabulEntity> list = new ArrayList<>();
        for (File f : sortedFiles(folder, ".xml")) {
            try (InputStream in = new FileInputStream(f)) {
                ListenVocabulEntity entity;
                // Any type other than 1, 2 or 3 is parsed as type 4.
                switch (type) {
                    case 1:
                        entity = ParseXmlUtilss.parseHearSoundDistinguishWord(in);
                        break;
                    case 2:
                        entity = ParseXmlUtilss.parseLookWordDistinguishSound(in);
                        break;
                    case 3:
                        entity = ParseXmlUtilss.parseHearSoundDistinguishSetence(in);
                        break;
                    default:
                        entity = ParseXmlUtilss.parseLookSetenceDistinguishSound(in);
                        break;
                }
                // A null parse result drops the file; a read error is printed and the next file is
                // tried.
                if (entity != null) {
                    list.add(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static List<ListenVocabulEntity> getFileDirXML(String folder, int type, int groupId, Object unused) {
        // The extra arguments are ignored and the result matches the two-argument form.
        return getFileDirXML(folder, type);
    }

    /**
     * 下载音频到 audio/download 目录。回调参数：[0] 结果（0 超时，1 已下载，2 已存在，3 空间不足），[1] 本地路径；
     * 回调在主线程（调用方在回调里更新界面）
     */
    public static void downAudio(final String url, final CallBackInterfaceZdy callBack) {
        final String path = getOutputFileName(url, createAudioFolder("download"));
        // An existing file skips the network and calls back with 2 right away on the calling
        // thread, not the main thread.
        if (fileIsExist(path)) {
            callBack.callBack(2, path);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                int result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        // The whole response body is held in memory before it is written to the
                        // file.
                        out.write(readAll(in));
                    }
                    result = 1;
                } catch (java.net.SocketTimeoutException e) {
                    // A timeout deletes any partial file and reports 0.
                    deleteFile(path);
                    result = 0;
                } catch (IOException e) {
                    deleteFile(path);
                    // Other I/O errors report 3 only when the root's storage has no free bytes,
                    // otherwise 0.
                    result = getAvailaleSize() > 0 ? 0 : 3;
                }
                final int code = result;
                // Posting to the main looper lets the callback update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(code, path);
                    }
                });
            }
        }.start();
    }
}
