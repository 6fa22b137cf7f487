/*
 * Holds URL pieces for thumbnails, the app backend and YouTube Data API calls as mutable static
 * strings.
 */
package com.dorvira.postiveinfotech.other;

public class YoutubeApiUrls {

    //youtube url settins
    public static String thumbnailBaseUrl= "https://img.youtube.com/vi/";
    /**
     * Goes after the video id, so base + id + suffix ends in "/vi/<id>/hqdefault.jpg".
     */
    public static String thumbnailSuffix= "/hqdefault.jpg";
    //your app urls
    public static String categoriesUrl="http://backend.example/categorys.php";
    public static String channelsUrl ="http://backend.example/channels.php";

    //youtube data api end points
    // example url=https://www.googleapis.com/youtube/v3/videos?part=snippet&key=api_key&id=video Id

    public static String videosApiUrl="https://www.googleapis.com/youtube/v3/videos?part=snippet&key=";
    /**
     * Each API base ends with "key=", so the key goes right after it, followed by a parameter
     * prefix like this one and its value.
     */
    public static String videoIdParam="&id=";


    //example url=https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&type=video&key=api_key&channelId=channel Id

    public static String searchApiUrl="https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&type=video&key=";
    public static String channelIdParam="&channelId=";
    /**
     * Appended after the channel parameter to ask for a further page of search results.
     */
    public static String pageTokenParam="&pageToken=";


    //example url=https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&key=api_key&playlistId=playlist Id
    public static String playlistItemsApiUrl="https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&key=";
    public static String playlistIdParam="&playlistId=";
}
