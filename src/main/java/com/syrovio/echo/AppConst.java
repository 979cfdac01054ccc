/*
 * Shared constants; PACKAGE_APP names the storage subfolder that AppUtil builds paths under.
 */
package com.syrovio.echo;

public class AppConst
{
    public static String URL_SEVER = "http://203.0.113.10";
    public static String PACKAGE_APP = "TextonPhoto";
    
    public static String prefixImageJPG = ".jpg";
}
