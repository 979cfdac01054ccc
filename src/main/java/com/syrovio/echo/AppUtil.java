/*
 * Builds paths for temporary image and data folders under a root directory. The constructor
 * replaces the static root with the app's external files folder plus PACKAGE_APP, then creates the
 * subfolders. Until the constructor runs, the static default under external storage is used.
 */
package com.syrovio.echo;

import android.content.Context;
import android.os.Environment;

public class AppUtil
{
    public static String rootFilePath = Environment.getExternalStorageDirectory().getPath()
            + "/Crazy Mirror Magic Effect";
    
    public AppUtil(Context context)
    {
        rootFilePath = context.getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP;
        createAllFolderIfNotExit();
    }
    
    
    public static void createAllFolderIfNotExit()
    {
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/temp_data");
    }
    
    public static String getPath_ImageTemp()
    {
        String path = rootFilePath;
        createAllFolderIfNotExit();
        path += "/image_temp";
        return path;
    }
    public static String getPath_ImageTemp(String type)
    {
        String path = rootFilePath;
        createAllFolderIfNotExit();
        // Each call yields a new file name from Util.createNameTime followed by the given
        // extension, such as ".jpg".
        path += "/image_temp/"+Util.createNameTime()+type;
        return path;
    }

    /**
     * Unlike the image getters, this one does not create the folders first.
     */
    public static String getPath_DataTemp()
    {
        String path = rootFilePath;
        path += "/temp_data";
        return path;
    }
}
