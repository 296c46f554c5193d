/*
 * Shared constants: server endpoints for requests and uploads, HTTP method names, a web link and
 * the audio file extension.
 */
package com.lanviria;

public class Constant {
    static final String MAIN = "http://app-server.example/app/main.php?";
    static final String M_GET = "GET";
    static final String M_POST = "POST";
    static final String UPLOAD = "http://app-server.example/app/files/Upload.php";
    static String Web_URL="https://store.example";
    static String Format=".mp3";
}
