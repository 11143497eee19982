/*
 * Persists objects as UTF-8 JSON files through Gson under the app's cache directory. It uses the
 * external cache directory when isHaveExternal reports usable external storage and the internal
 * one otherwise. Writes and reads build the path the same way, from that root, an optional catalog
 * subdirectory and the key, so a read must pass the same catalog that the write used. Before a
 * write into a catalog, the catalog's oldest files, counted recursively, are pruned to stay under
 * 30. Public operations return quietly, or return null, when the context or cache directory is
 * unavailable.
 */
package com.libs.view.optional.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public final class StockFileCache
{
    private Context    mContext;

    private static StockFileCache    mCacheMgr    = null;

    /**
     * Lazily creates the shared instance on the first call, and synchronized keeps concurrent
     * first calls from creating two; later calls ignore the argument and return the existing
     * instance.
     */
    public synchronized static StockFileCache getInstance(Application _app)
    {
        if (mCacheMgr == null)
        {
            mCacheMgr = new StockFileCache(_app);
        }
        return mCacheMgr;
    }

    private StockFileCache(Context _app)
    {
        mContext = _app;
    }

    /**
     * 删除缓存
     * 
     * @param _key
     */
    public void removeFromCache(String _key)
    {
        // Without a context or a cache directory no path can be built, so nothing is removed.
        if (isHaveExternal())
        {
            if (mContext == null || mContext.getExternalCacheDir() == null
                    || mContext.getExternalCacheDir().getAbsolutePath() == null)
            {
                return;
            }
        }
        else
        {
            if (mContext == null || mContext.getCacheDir() == null || mContext.getCacheDir().getAbsolutePath() == null)
            {
                return;
            }
        }
        String path = null;
        if (isHaveExternal())
            path = mContext.getExternalCacheDir().getAbsolutePath();
        else
            path = mContext.getCacheDir().getAbsolutePath();
        File file = null;

        // The key is resolved directly under the cache root, with no catalog, so passing a catalog
        // name as the key targets that catalog directory.
        file = new File(path + File.separator + _key);
        if (file == null || !file.exists()) { return; }
        // For a directory, only its direct regular files are deleted; subdirectories and the
        // directory itself stay, and a plain file is simply deleted.
        if (file.isDirectory())
        {
            File[] subFiles = file.listFiles();
            if (subFiles != null)
            {
                for (File subFile : subFiles)
                {
                    // 只删除文件
                    if (!subFile.isDirectory())
                    {
                        subFile.delete();
                    }
                }
            }
        }
        else
        {
            file.delete();
        }
    }

    /**
     * 将javabean写到本地序列化
     * 
     * @param hashKey
     * @param _obj
     */
    public void serializeObjectToCache(String hashKey, Object _obj)
    {
        serializeObjectToCache(hashKey, null, _obj);
    }

    /**
     * 将javabean写到本地序列化
     * 
     * @param hashKey
     * @param catalog
     * @param _obj
     */
    public void serializeObjectToCache(String hashKey, String catalog, Object _obj)
    {
        // A null object writes nothing, so any existing file for the key keeps its old content.
        if (_obj == null) { return; }
        if (isHaveExternal())
        {
            if (mContext == null || mContext.getExternalCacheDir() == null
                    || mContext.getExternalCacheDir().getAbsolutePath() == null)
            {
                return;
            }
        }
        else
        {
            if (mContext == null || mContext.getCacheDir() == null || mContext.getCacheDir().getAbsolutePath() == null)
            {
                return;
            }
        }
        String path = null;
        if (isHaveExternal())
            path = mContext.getExternalCacheDir().getAbsolutePath();
        else
            path = mContext.getCacheDir().getAbsolutePath();
        File catalogFile = null;
        File file = null;
        // With a catalog, the file is root/catalog/key; without one, it is root/key and
        // catalogFile is the root itself.
        if (!TextUtils.isEmpty(catalog))
        {
            catalogFile = new File(path + File.separator + catalog);
            file = new File(path + File.separator + catalog + File.separator + hashKey); // create cache file
        }
        else
        {
            catalogFile = new File(path);
            file = new File(path + File.separator + hashKey);
        }

        // mkdirs also creates missing parents, and its result is not checked, so a failure shows
        // up only as an exception in the write below.
        if (!catalogFile.exists())
        {
            catalogFile.mkdirs();
        }
        // Pruning applies only to catalogs; files written straight under the root are never
        // counted or deleted here.
        if (!TextUtils.isEmpty(catalog))
        {
            // Pruning runs before the file is created; if the key's own file is among the oldest
            // it gets deleted, then recreated just below.
            controlCatalogFileNum(catalogFile.getAbsolutePath(), 30);
        }

        FileOutputStream fileOutputStream = null;
        try
        {
            if (!file.exists())
            {
                file.createNewFile();
            }
            Gson gson = new Gson();
            // Opening the stream truncates an existing file, so the new JSON fully replaces the
            // previous content rather than appending.
            fileOutputStream = new FileOutputStream(file);

            // The whole object becomes one JSON string in memory and is written as UTF-8, matching
            // the UTF-8 decoding in deserializeObjectFromCache.
            fileOutputStream.write(gson.toJson(_obj).getBytes("UTF-8"));// Object 转json 字符串
        }
        catch (Exception e)
        {
            // Failures are only printed; the caller cannot tell whether the write happened, and a
            // partial file may remain.
            e.printStackTrace();
        }
        finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * 按修改时间删除最旧的文件，为新文件留出位置，使目录下文件数不超过 controlMax
     * 
     * @param catalogPath
     * @param controlMax
     */
    private void controlCatalogFileNum(String catalogPath, int controlMax)
    {
        // Example: with controlMax 30 and 32 files, needDeleteNum = 32 - 30 + 1 = 3, so the three
        // oldest are deleted, leaving 29 and room for the new file; with 29 files nothing is
        // deleted.
        List<File> allFile = getFileSort(catalogPath);
        if (allFile.size() >= controlMax)
        {
            int needDeleteNum = allFile.size() - controlMax + 1;
            for (int i = 0; i < needDeleteNum; i++)
            {
                // The list is sorted oldest first, so indices from 0 upward are the oldest files;
                // delete results are ignored.
                allFile.get(i).delete();
            }
        }

    }

    /**
     * 获得catalogPath下的文件，并且对文件按修改时间排序
     * 
     * @param catalogPath
     * @return
     */
    public static List<File> getFileSort(String catalogPath)
    {
        // getFiles descends into subdirectories, so nested files are counted and can be pruned as
        // well.
        List<File> list = getFiles(catalogPath, new ArrayList<File>());

        if (list != null && list.size() > 0)
        {
            // Orders by ascending last-modified time; equal times compare as 0, and
            // Collections.sort is stable, so such files keep their listing order.
            Collections.sort(list, new Comparator<File>()
            {
                public int compare(File file, File newFile)
                {
                    if (file.lastModified() < newFile.lastModified())
                    {
                        return -1;
                    }
                    else if (file.lastModified() == newFile.lastModified())
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }

            });
        }

        return list;
    }

    /**
     * 获得文件夹下所有文件
     * 
     * @param realpath
     * @param files
     * @return
     */
    public static List<File> getFiles(String realpath, List<File> files)
    {

        // Appends into the caller's list and returns that same list; a path that is not an
        // existing directory leaves it unchanged.
        File realFile = new File(realpath);
        if (realFile.isDirectory())
        {
            File[] subfiles = realFile.listFiles();
            for (File file : subfiles)
            {
                if (file.isDirectory())
                {
                    // The recursive call fills the same list, flattening the whole tree into one
                    // list of plain files.
                    getFiles(file.getAbsolutePath(), files);
                }
                else
                {
                    files.add(file);
                }
            }
            return files;
        }
        else
        {
            return files;
        }
    }

    /**
     * 本地缓存中读取javabean
     * 
     * @param hashKey
     * @param collectionType
     * @return
     */
    public <T> T deserializeObjectFromCache(String hashKey, TypeToken<T> collectionType)
    {
        return deserializeObjectFromCache(hashKey, null, collectionType);
    }

    /**
     * 本地缓存中读取javabean
     * 
     * @param hashKey
     * @param catalog
     * @param collectionType
     * @return
     */
    public <T> T deserializeObjectFromCache(String hashKey, String catalog, TypeToken<T> collectionType)
    {
        File file = null;
        // An empty catalogStr puts the key directly under the root, mirroring the write path
        // without a catalog.
        String catalogStr = "";
        if (!TextUtils.isEmpty(catalog))
        {
            catalogStr = catalog + File.separator;
        }
        if (isHaveExternal())
        {
            if (mContext == null || mContext.getExternalCacheDir() == null
                    || mContext.getExternalCacheDir().getAbsolutePath() == null)
            {
                return null;
            }
            file = new File(mContext.getExternalCacheDir().getAbsolutePath() + File.separator + catalogStr + hashKey); // get file
        }
        else
        {
            if (mContext == null || mContext.getCacheDir() == null || mContext.getCacheDir().getAbsolutePath() == null)
            {
                return null;
            }
            file = new File(mContext.getCacheDir().getAbsolutePath() + File.separator + catalogStr + hashKey); // get file
        }
        // A missing file returns null, the same result as a read or parse failure, so callers
        // cannot tell the two apart.
        if (!file.exists()) { return null; }
        FileInputStream fileInputStream = null;
        T mGson = null;
        try
        {
            fileInputStream = new FileInputStream(file);

            // Reads in 100-byte chunks into a growable buffer and decodes only once at the end, so
            // UTF-8 sequences split across chunks still decode correctly.
            byte[] tempbytes = new byte[100];
            int byteread = 0;
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
            while ((byteread = fileInputStream.read(tempbytes)) != -1)
            {
                byteArrayBuffer.append(tempbytes, 0, byteread);
            }
            String json = new String(byteArrayBuffer.toByteArray(), "UTF-8");
            byteArrayBuffer.clear();
            Gson gson = new Gson();

            // 不需要强转
            mGson = gson.fromJson(json, collectionType.getType());

        }
        catch (Exception e)
        {
            // On any failure the stack trace is printed and mGson stays null.
            e.printStackTrace();
        }
        finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (Exception ex)
                {
                }
            }
        }
        return mGson;
    }

    /**
     * External storage counts as usable when mounted, or, when not mounted, when it is reported as
     * non-removable; in every case the external storage directory must also be non-null.
     */
    public static boolean isHaveExternal()
    {
        boolean isExtAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isExtAvailable)
        {
            if (isExternalStorageRemovable())
            {
                isExtAvailable = false;
            }
            else
            {
                isExtAvailable = true;
            }
        }

        return isExtAvailable && Environment.getExternalStorageDirectory() != null;
    }

    /**
     * Before Gingerbread the platform offers no removability query, so storage is assumed
     * removable, and isHaveExternal then depends only on the mount state.
     */
    private static boolean isExternalStorageRemovable()
    {
        if (hasGingerbread())
        {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private static boolean hasGingerbread()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
