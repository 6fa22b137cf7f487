/*
 * Shows an animated splash screen while rebuilding a local SQLite cache from a remote JSON feed
 * and the YouTube Data API, then opens HomeActivity. Each step starts the next from inside its
 * Volley response callback: checkUpdate → saveCategories → loadChannels → prepareChannels →
 * loadCids (when there are video links) → queryChannels → processNextChannel. processNextChannel
 * walks the channels cursor one row at a time, and each video or playlist fetch calls it again
 * when done. The steps share the database handle, the request queue, the open channel cursor, the
 * channel index, the page token and a running video counter.
 */
package com.dorvira.postiveinfotech.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.other.InterstitialAdManager;
import com.dorvira.postiveinfotech.other.ShareMenu;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Version code read from the "checkupdate" entry of the feed and compared with the installed
     * one.
     */
    int remoteVersionCode;
    RelativeLayout splashLayout;
    /**
     * Handle to the "songs" database opened in onCreate; every step of the chain reads and writes
     * through it.
     */
    SQLiteDatabase database;
    /**
     * channelCursor stays open from queryChannels until processNextChannel runs past the last row;
     * its columns follow the channels table (0 cid, 1 subcatid, 2 channel link, 3 ctype).
     */
    Cursor channelCursor,pidCursor;
    /**
     * channelIndex starts at -1 so the first processNextChannel moves to row 0; videoCount
     * supplies the id of each inserted video, so the first video gets id 1.
     */
    int channelIndex=-1,lastIndex=-1,videoCount=0;
    /**
     * Empty while a channel's first page is fetched and set to that page's token afterwards, which
     * limits each channel to two pages.
     */
    String nextPageToken;
    RequestQueue requestQueue;
    /**
     * Filled by prepareChannels, with channelIds and subcatIds kept in the same order as the ids
     * joined into videoIds so that loadCids can pair them by position.
     */
    ArrayList<String> pids=null;
    ArrayList<Integer> subcatIds=null,channelIds=null;
    ImageView splashImage;
    /**
     * Static so other classes can read it; holds the first "api" value from the feed and is
     * appended to each YouTube request URL.
     */
    public static String apiUrl;
    /**
     * Stays 0 if the package lookup in checkUpdate fails.
     */
    int localVersionCode;
    String updateMessage="";

    /**
     * Fetches the categories feed and decides from its version entry whether to continue straight
     * to saveCategories or to ask the user first; on a network error it shows a Snackbar whose
     * RETRY repeats the same request.
     */
    private void checkUpdate(String url)
    {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != response) {


                            try {

                                // Only the first element of "checkupdate" is read; an empty array
                                // throws a JSONException and ends the chain with a toast.
                                JSONArray updateArray = response.getJSONArray("checkupdate");

                                JSONObject updateObj=updateArray.getJSONObject(0);
                                remoteVersionCode=updateObj.getInt("vcode");
                                updateMessage=updateObj.getString("message");

                                // Reads the installed versionCode to compare against the feed
                                // value.
                                try {
                                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
                                    localVersionCode = pinfo.versionCode;

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                // Any difference, higher or lower, shows the update dialog; only
                                // an exact match continues without asking.
                                if(localVersionCode==remoteVersionCode)
                                    saveCategories(response);
                                else
                                    showUpdateDialog(updateMessage,response);
                            }

                            catch (JSONException e) {
                                // A malformed feed ends the chain here, leaving the splash showing
                                // the error text.
                                Toast.makeText(getApplicationContext(),
                                        e.toString(), Toast.LENGTH_LONG)
                                        .show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The Snackbar never times out, so the splash waits until the user taps RETRY.
                try {
                    Snackbar snackbar1 = Snackbar
                            .make(splashLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries with the fixed categories URL rather than the url
                                    // argument.
                                    checkUpdate(YoutubeApiUrls.categoriesUrl);
                                }
                            });

// Changing action button text color
                    snackbar1.setActionTextColor(Color.RED);

// Changing message text color
                    View sbView = snackbar1.getView();
                    // Looks up the Snackbar's own message view so its text colour can be changed.
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);

                    snackbar1.show();
                }catch(Exception e){}

            }
        });

        requestQueue.add(request);

    }

    /**
     * Delay before an interstitial may be shown, in milliseconds, derived from the feed's "time"
     * in minutes.
     */
    public static int adDelayMs;
    /**
     * Static so it outlives this activity; onBackPressed cancels it on exit.
     */
    public static CountDownTimer adTimer;
    /**
     * 0 while the countdown runs and 1 once it ends or when the feed disables the delay; other
     * code can check it before showing an ad.
     */
    public static int adFinished;

    /**
     * Resets adFinished to 0 and starts a countdown of adDelayMs that sets it to 1 on completion;
     * must be called after adDelayMs is set, as saveCategories does.
     */
    public static void startAdTimer() {

        adFinished=0;
        // Ticks every second; with adDelayMs 120000 there are about 120 ticks, each logging the
        // seconds left.
        adTimer=new CountDownTimer(adDelayMs,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("time : ", "" + (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                adFinished=1;
            }
        };
        adTimer.start();
    }

    /**
     * Downloads the channels and artists lists, replaces both tables with them, then hands over to
     * prepareChannels; network errors offer a RETRY that repeats the request.
     */
    public void loadChannels(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != response) {


                            try {

                                // Both tables are emptied before parsing, so a JSON error partway
                                // leaves them partly filled.
                                database.execSQL("delete from channels");

                                database.execSQL("delete from artists");

                                JSONArray channelsArray = response.getJSONArray("channels");

                                for (int i = 0; i < channelsArray.length(); i++) {
                                    JSONObject channelObj = channelsArray.getJSONObject(i);

                                    int cid = channelObj.getInt("cid");
                                    int subcatid = channelObj.getInt("subcatid");
                                    String channel = channelObj.getString("channel");
                                    int ctype = channelObj.getInt("ctype");
                                    int type = channelObj.getInt("type");
                                    int aid = channelObj.getInt("aid");


                                    // Values are bound in the channels column order cid, subcatid,
                                    // channel, ctype, type, aid.
                                    database.execSQL("INSERT INTO channels VALUES(?,?,?,?,?,?)", new Object[]{cid, subcatid, channel, ctype, type, aid});

                                }


                                JSONArray artistsArray = response.getJSONArray("artists");

                                for (int i = 0; i < artistsArray.length(); i++) {
                                    JSONObject artistObj = artistsArray.getJSONObject(i);

                                    int aid = artistObj.getInt("aid");
                                    String aname = artistObj.getString("aname");
                                    String apath = artistObj.getString("apath");

                                    database.execSQL("INSERT INTO artists VALUES(?,?,?)", new Object[]{aid, aname, apath});

                                }


                                // Runs only after both tables are refilled, because
                                // prepareChannels reads the channels table.
                                prepareChannels();

                            }

                            catch (Exception e) {
                                // Any exception, including database errors, stops the chain with a
                                // toast.
                                Toast.makeText(getApplicationContext(),
                                        e.toString(), Toast.LENGTH_LONG)
                                        .show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Snackbar snackbar1 = Snackbar
                            .make(splashLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries with the fixed channels URL.
                                    loadChannels(YoutubeApiUrls.channelsUrl);
                                }
                            });

// Changing action button text color
                    snackbar1.setActionTextColor(Color.RED);

// Changing message text color
                    View sbView = snackbar1.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);

                    snackbar1.show();
                }catch(Exception e){}

            }
        });

        requestQueue.add(request);

    }

    /**
     * Non-cancelable dialog for a version mismatch: "Update Now" leaves the chain stopped, while
     * "Not Now" continues with the response that was already fetched.
     */
    public void showUpdateDialog(String message, final JSONObject response)
    {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the store page via ShareMenu; the cache is not rebuilt on
                        // this path.
                        ShareMenu.rateApp(SplashActivity.this);
                    }
                })

                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues with the already fetched feed, so no second request is made.
                        saveCategories(response);

                    }
                });


        dialog.show();

    }

    /**
     * Replaces categories, subcategories and banners from the feed, stores the API key and ad
     * settings, then starts loadChannels; a JSON error stops the chain with a toast.
     */
    public void saveCategories(JSONObject response)
    {
        try
        {
            // Tables are cleared before parsing, so a missing array later leaves some of them
            // empty.
            database.execSQL("delete from categorys");
            database.execSQL("delete from banners");
            database.execSQL("delete from subcategorys");

            JSONArray apisArray = response.getJSONArray("apis");

            // With an empty "apis" array apiUrl keeps whatever value the static field already had.
            if(apisArray.length()>0)
            {
                JSONObject apiObj = apisArray.getJSONObject(0);

                apiUrl = apiObj.getString("api");
            }

            JSONArray adsArray = response.getJSONArray("ads");

            // Only the first ad entry is used; with an empty "ads" array no timer starts and
            // adFinished is left unchanged.
            if(adsArray.length()>0)
            {
                JSONObject adObj = adsArray.getJSONObject(0);
                if(adObj.getInt("time")>0) {
                    // Example: time 2 gives 2*60*1000 = 120000 ms; the int product fits only up to
                    // 35791 minutes.
                    adDelayMs=adObj.getInt("time")*60*1000; //convert minutes to milliseconds
                    startAdTimer();
                }
                else
                    adFinished=1;

                // Preloads an interstitial with the feed's ad unit id, whether or not a delay was
                // set.
                InterstitialAdManager.loadInterstitial(SplashActivity.this,adObj.getString("adid"));

            }

            JSONArray categoryArray = response.getJSONArray("categorys");

            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject catObj = categoryArray.getJSONObject(i);

                int catid = catObj.getInt("catid");
                String catname = catObj.getString("catname");
                String catpath = catObj.getString("catpath");

                // Bound in categorys column order catid, catname, catpath.
                database.execSQL("INSERT INTO categorys VALUES(?,?,?)", new Object[]{catid, catname, catpath});

            }

            JSONArray subCategoryArray = response.getJSONArray("subcategorys");

            for (int i = 0; i < subCategoryArray.length(); i++) {
                JSONObject catObj = subCategoryArray.getJSONObject(i);

                int subcatid = catObj.getInt("subcatid");
                int catid = catObj.getInt("catid");
                String subcatname = catObj.getString("subcatname");
                String subcatpath = catObj.getString("subcatpath");

                // Bound in subcategorys column order subcatid, catid, subcatname, subcatpath.
                database.execSQL("INSERT INTO subcategorys VALUES(?,?,?,?)", new Object[]{subcatid, catid, subcatname, subcatpath});

            }


            JSONArray bannerArray = response.getJSONArray("banners");

            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bannerObj = bannerArray.getJSONObject(i);

                int bid = bannerObj.getInt("bid");
                int btime = bannerObj.getInt("btime");
                int bstat = bannerObj.getInt("bstat");
                String bpath = bannerObj.getString("bpath");
                String blink = bannerObj.getString("blink");
                // A blank link is stored as "image".
                if(blink.equalsIgnoreCase("") || blink==null) blink="image";

                // bpath is placed second to match the banners column order bid, bpath, btime,
                // bstat, blink, which differs from the read order.
                database.execSQL("INSERT INTO banners VALUES(?,?,?,?,?)", new Object[]{bid, bpath, btime, bstat, blink});

            }

            // Channels are fetched only after categories are saved, so the chain keeps its order.
            loadChannels(YoutubeApiUrls.channelsUrl);



        }

        catch (JSONException e) {
            Toast.makeText(getApplicationContext(),
                    e.toString(), Toast.LENGTH_LONG)
                    .show();
        }


    }

    int pos=0;

    /**
     * Stores one page of playlist items for the channel at channelCursor's current row, then
     * either fetches the next page or moves on to the next channel.
     */
    public void saveVideos(JSONObject response,String url) {
        try {

            JSONArray itemsArray = response.getJSONArray("items");

            for(int j=0;j<itemsArray.length();j++)
            {
                JSONObject itemObj=itemsArray.getJSONObject(j);
                JSONObject snippetObj=itemObj.getJSONObject("snippet");
                String name=snippetObj.getString("title");

                // Entries titled "Deleted video" are skipped and do not advance videoCount.
                if(!name.equalsIgnoreCase("Deleted video")) {
                    JSONObject videoObj = snippetObj.getJSONObject("resourceId");
                    String vid = videoObj.getString("videoId");
                    // Incremented before the insert, so ids run 1, 2, 3 across all channels in
                    // this run.
                    videoCount++;


                    // subcatid and cid come from columns 1 and 0 of the current channel row, tying
                    // each video to the channel being walked.
                    database.execSQL("INSERT INTO videos VALUES(?,?,?,?,?,?)", new Object[]{videoCount, vid, name, "image", channelCursor.getInt(1), channelCursor.getInt(0)});

                }

            }


            // Follows a token only while nextPageToken is still empty: page 1 with token "ABC"
            // sets it and fetches page 2; page 2 then sees "ABC" and goes to the next channel.
            if (response.has("nextPageToken") && nextPageToken.equalsIgnoreCase("")) {
                nextPageToken=response.getString("nextPageToken");
                loadPlaylistItems(url+YoutubeApiUrls.pageTokenParam+nextPageToken);
            }
            else
            {
                // processNextChannel resets nextPageToken to empty for the next channel.
                processNextChannel();
            }



        }
        catch (JSONException e) {
            Toast.makeText(getApplicationContext(),
                    e.toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Looks up, in a single request, the YouTube channel id behind each single-video link, refills
     * the cids table with them, then starts the channel walk; network errors offer a RETRY with
     * the same URL.
     */
    public void loadCids(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != response) {


                            try {

                                // Cleared before parsing so each run holds only the current batch.
                                database.execSQL("delete from cids");

                                JSONArray videosArray = response.getJSONArray("items");
                                // Same order as channelIds and subcatIds, since prepareChannels
                                // built all three in one pass.
                                String[] requestedIds = videoIds.split(",");

                                for (int i = 0; i < videosArray.length(); i++) {
                                    JSONObject itemObj = videosArray.getJSONObject(i);
                                    JSONObject snippetObj = itemObj.getJSONObject("snippet");
                                    String channelId = snippetObj.getString("channelId");
                                    String videoId = itemObj.getString("id");


                                    // Rows are paired by video id. Entry k of channelIds/subcatIds
                                    // asked for entry k of videoIds, and the response leaves out
                                    // the ids it can't find.
                                    for (int k = 0; k < channelIds.size(); k++)
                                        if (requestedIds[k].equals(videoId))
                                            database.execSQL("INSERT INTO cids VALUES(?,?,?)", new Object[]{channelIds.get(k), subcatIds.get(k), channelId});

                                }


                                // Starts the walk only once cids is complete, because
                                // processNextChannel reads it.
                                queryChannels();

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),
                                        e.toString(), Toast.LENGTH_LONG)
                                        .show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Snackbar snackbar1 = Snackbar
                            .make(splashLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCids(url);
                                }
                            });

// Changing action button text color
                    snackbar1.setActionTextColor(Color.RED);

// Changing message text color
                    View sbView = snackbar1.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);

                    snackbar1.show();
                }catch(Exception e){}

            }
        });

        requestQueue.add(request);

    }

    /**
     * Fetches search results for a channel id and stores its videos like saveVideos, following at
     * most one extra page before moving on.
     */
    public void loadChannelVideos(final String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != response) {


                            try {

                                JSONArray videosArray = response.getJSONArray("items");

                                for (int i = 0; i < videosArray.length(); i++) {
                                    JSONObject videoObj = videosArray.getJSONObject(i);
                                    JSONObject snippetObj = videoObj.getJSONObject("snippet");
                                    String name = snippetObj.getString("title");
                                    if (!name.equalsIgnoreCase("Deleted video")) {

                                        // Search results nest the video id as id.videoId, unlike
                                        // the playlist items' snippet.resourceId.
                                        JSONObject vidObj = videoObj.getJSONObject("id");
                                        String vid = vidObj.getString("videoId");
                                        videoCount++;

                                        database.execSQL("INSERT INTO videos VALUES(?,?,?,?,?,?)", new Object[]{videoCount, vid, name, "image", channelCursor.getInt(1), channelCursor.getInt(0)});
                                    }

                                }

                                // Same two-page rule as saveVideos: follow a token only from the
                                // first page.
                                if(nextPageToken.equalsIgnoreCase(""))
                                {
                                    if(response.has("nextPageToken"))
                                    {
                                        nextPageToken=response.getString("nextPageToken");
                                        loadChannelVideos(url+YoutubeApiUrls.pageTokenParam+nextPageToken);
                                    }
                                    else
                                        processNextChannel();

                                }
                                else
                                    processNextChannel();


                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(),
                                        e.toString(), Toast.LENGTH_LONG)
                                        .show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no retry here and processNextChannel is not called, so the walk does
                // not continue after this error.
                Toast.makeText(getApplicationContext(),
                        error.toString(), Toast.LENGTH_LONG).show();

            }
        });

        requestQueue.add(request);
    }

    /**
     * Fetches one page of a playlist and passes it, with the URL used, to saveVideos; errors show
     * only a toast and the walk does not continue.
     */
    public void loadPlaylistItems(final String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != response) {
                            // The url is passed so saveVideos can add the page token to it.
                            saveVideos(response,url);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        error.toString(), Toast.LENGTH_LONG).show();

            }
        });

        requestQueue.add(request);
    }

    /**
     * Splits the channel links by ctype: ctype 0 links hold a video id, which is collected for a
     * batch lookup in loadCids; other links hold a playlist id, which is written to pids. Then it
     * starts the lookup or, with no video links, the walk directly.
     */
    public void prepareChannels()
    {
        // videoIds is rebuilt from scratch on each call; the three lists are not cleared here.
        videoIds="";

        // Cleared so pids holds only playlist ids from this pass.
        database.execSQL("delete from pids");
        Cursor linkCursor=database.rawQuery("select * from channels",null);

        if(linkCursor.moveToFirst()) {
            String id="";
            int index;
            do {
                // Column 3 is ctype; 0 means the link is a single video whose channel is found
                // through loadCids.
                if(linkCursor.getInt(3)==0)
                {
                    index=linkCursor.getString(2).indexOf("v=");

                    // Takes everything after "v=", e.g. "watch?v=abc123" gives "abc123".
                    id=linkCursor.getString(2).substring(index+2,linkCursor.getString(2).length());

                    currentId=id;

                    videoIds=videoIds+currentId+",";

                    // Added in the same pass as the id, keeping list positions aligned with
                    // videoIds.
                    subcatIds.add(linkCursor.getInt(1));
                    channelIds.add(linkCursor.getInt(0));
                }
                else
                {
                    // For playlist links the id follows the first "t=", e.g.
                    // "playlist?list=PL12&x=1" gives "PL12".
                    index=linkCursor.getString(2).indexOf("t=");
                    id="";

                    // playlist id: characters after "t=" up to the next '&'
                    for(int i=index+2;i<linkCursor.getString(2).length() && linkCursor.getString(2).charAt(i)!='&';i++)
                    {
                        id=id+linkCursor.getString(2).charAt(i);
                    }

                    currentId=id;

                    pids.add(currentId);

                    // Stored as cid, subcatid, playlist id; processNextChannel reads the id from
                    // column 2.
                    database.execSQL("INSERT INTO pids VALUES(?,?,?)", new Object[]{linkCursor.getInt(0), linkCursor.getInt(1), currentId});


                }


            } while (linkCursor.moveToNext());

        }
        linkCursor.close();


        // Removes the trailing comma, e.g. "a1,b2," becomes "a1,b2".
        if(videoIds!="") videoIds=videoIds.substring(0,videoIds.length()-1);





        // The request carries all video ids joined by commas, so a single call covers every ctype
        // 0 channel.
        if(videoIds!="") loadCids(YoutubeApiUrls.videosApiUrl+apiUrl+YoutubeApiUrls.videoIdParam+videoIds);
        else queryChannels();


    }


    /**
     * Starts HomeActivity once the walk is over; this activity is not finished here.
     */
    public void openHomeActivity()
    {
        Intent intent = new Intent(SplashActivity.this,HomeActivity.class);

        startActivity(intent);
    }


    /**
     * currentId holds the id just parsed in prepareChannels; videoIds holds the comma-joined video
     * ids sent to loadCids.
     */
    String currentId="",videoIds="";

    /**
     * Opens the cursor over all channels and fetches the first one; channelIndex is not reset
     * here, so this runs once per activity instance.
     */
    public void queryChannels()
    {

        // Channels are walked in the same table order that prepareChannels used.
        channelCursor=database.rawQuery("select * from channels",null);

        processNextChannel();

    }


    /**
     * Moves to the next channel row and starts the fetch that matches its ctype; each fetch calls
     * back here when done, and running past the last row closes the cursor and opens the home
     * screen.
     */
    public void processNextChannel()
    {
        // Advances before moving, so the walk begins at row 0 from the initial -1.
        channelIndex++;

        if(channelCursor.moveToPosition(channelIndex))
        {
            // Each channel begins with an empty token, which allows one follow-up page.
            nextPageToken="";
            if(channelCursor.getInt(3)==0)
            {
                // The cids row for this cid is written by loadCids in the same run, from the same
                // channels table. There is none when the lookup left out the channel's video
                // (removed or private), and the channel is then skipped.
                Cursor cidCursor=database.rawQuery("select * from cids where cid="+channelCursor.getInt(0),null);
                // Column 2 of cids holds the YouTube channel id returned by the lookup.
                String channelId=cidCursor.moveToFirst() ? cidCursor.getString(2) : null;
                cidCursor.close();
                // Skipping calls this method again directly, so a run of channels with no cids row
                // is handled by nested calls.
                if(channelId!=null) loadChannelVideos(YoutubeApiUrls.searchApiUrl+apiUrl+YoutubeApiUrls.channelIdParam+channelId);
                else processNextChannel();
            }
            else
            {
                // Playlist channels read their id from the pids row written by prepareChannels for
                // the same cid.
                pidCursor=database.rawQuery("select * from pids where cid="+channelCursor.getInt(0),null);
                pidCursor.moveToFirst();
                String playlistId=pidCursor.getString(2);
                pidCursor.close();
                // saveVideos, reached through this request, calls processNextChannel once the
                // pages are stored.
                loadPlaylistItems(YoutubeApiUrls.playlistItemsApiUrl+apiUrl+YoutubeApiUrls.playlistIdParam+playlistId);
            }

        }
        else
        {
            // Closed only at the end of the walk, since every step in between reads the current
            // row.
            channelCursor.close();
            openHomeActivity();
        }
    }


    /**
     * Asks before exiting; "Yes" closes every activity in the task and stops the static ad timer,
     * "No" only dismisses, and "Rate Us" opens the store page.
     */
    @Override
    public void onBackPressed() {

        new android.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))

                .setMessage("Are you Sure You want to Exit ?")
                .setIcon(R.drawable.logo)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Below Jelly Bean the support library's finishAffinity is used.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                    android.support.v4.app.ActivityCompat.finishAffinity(SplashActivity.this);
                                else
                                    SplashActivity.this.finishAffinity();


                                // The timer is static and would otherwise keep counting after
                                // exit.
                                if(adTimer!=null) adTimer.cancel();
                                    SplashActivity.super.onBackPressed();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same store-page action as the update dialog.
                        ShareMenu.rateApp(SplashActivity.this);
                    }
                }).show();

    }


    /**
     * Creates the cache tables if needed, clears old videos, starts the splash animation and the
     * request queue, then begins the chain after a two-second delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The same "songs" database is read by the other screens through these table names.
        database=openOrCreateDatabase("songs", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS categorys(catid INTEGER,catname TEXT,catpath TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS subcategorys(subcatid INTEGER,catid INTEGER,subcatname TEXT,subcatpath TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS channels(cid INTEGER,subcatid INTEGER,channel TEXT,ctype INTEGER,type INTEGER,aid INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS cids(cid INTEGER,subcatid INTEGER,channelid TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS pids(cid INTEGER,subcatid INTEGER,channelid TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS banners(bid INTEGER,bpath TEXT,btime TEXT,bstat TEXT,blink TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS artists(aid INTEGER,aname TEXT,apath TEXT)");
        // videos is rebuilt on every launch, while favorite shares its columns and is not cleared
        // here.
        database.execSQL("CREATE TABLE IF NOT EXISTS videos(id INTEGER,vid TEXT,vname TEXT,vpath TEXT,subcatid INTEGER,cid INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS favorite(id INTEGER,vid TEXT,vname TEXT,vpath TEXT,subcatid INTEGER,cid INTEGER)");

        // Emptied so the ids from videoCount, starting at 1, do not mix with rows from an earlier
        // run.
        database.execSQL("delete from videos"); //CLEARS VIDEOS TABLE WHEN APP RUNS


        splashLayout=findViewById(R.id.splash_rl);

        splashImage=findViewById(R.id.splash_image);

        GlideDrawableImageViewTarget targetMain = new GlideDrawableImageViewTarget(splashImage);

        // Loads the raw splash animation through Glide, caching it on disk.
        Glide.with(SplashActivity.this).load(R.raw.splash).diskCacheStrategy(DiskCacheStrategy.ALL).into(targetMain);

        // Created before any request starts, because prepareChannels appends to them.
        pids=new ArrayList<String>();
        subcatIds=new ArrayList<Integer>();
        channelIds=new ArrayList<Integer>();

        // One queue serves every request in the chain.
        requestQueue = Volley.newRequestQueue(this);

        // The delay keeps the splash on screen for two seconds before the first request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                checkUpdate(YoutubeApiUrls.categoriesUrl);
            }
        },2000);


    }



}
