/*
 * Groups named int constants into two nested classes. One is named after sign-in button icons and
 * related images, the other after Play services enable, install, update and sign-in texts. Every
 * field is static final with a literal value, so each is a compile-time constant that Java copies
 * into any class using it. Changing a value here has no effect on already compiled users until
 * they are rebuilt.
 */
package com.google.android.gms.a;

public final class a {
    /**
     * Values mostly rise by one per field in declaration order.
     */
    public static final class a_2 {
        /**
         * Read as a.a_2.common_full_open_on_phone; the nested class is final and holds only
         * constants.
         */
        public final static int common_full_open_on_phone=2131165280;
        public final static int common_google_signin_btn_icon_dark=2131165281;
        public final static int common_google_signin_btn_icon_dark_focused=2131165282;
        public final static int common_google_signin_btn_icon_dark_normal=2131165283;
        public final static int common_google_signin_btn_icon_dark_normal_background=2131165284;
        public final static int common_google_signin_btn_icon_disabled=2131165285;
        public final static int common_google_signin_btn_icon_light=2131165286;
        public final static int common_google_signin_btn_icon_light_focused=2131165287;
        public final static int common_google_signin_btn_icon_light_normal=2131165288;
        public final static int common_google_signin_btn_icon_light_normal_background=2131165289;
        public final static int common_google_signin_btn_text_dark=2131165290;
        public final static int common_google_signin_btn_text_dark_focused=2131165291;
        public final static int common_google_signin_btn_text_dark_normal=2131165292;
        public final static int common_google_signin_btn_text_dark_normal_background=2131165293;
        public final static int common_google_signin_btn_text_disabled=2131165294;
        public final static int common_google_signin_btn_text_light=2131165295;
        public final static int common_google_signin_btn_text_light_focused=2131165296;
        public final static int common_google_signin_btn_text_light_normal=2131165297;
        public final static int common_google_signin_btn_text_light_normal_background=2131165298;
        /**
         * The sequence jumps here from 2131165298 to 2131165310.
         */
        public final static int googleg_disabled_color_18=2131165310;
        public final static int googleg_standard_color_18=2131165311;

    }

    /**
     * Values rise by one per field, with one value skipped between the ticker and unsupported
     * entries.
     */
    public static final class b {
        /**
         * Because these are constant expressions, they can also serve as switch case labels.
         */
        public final static int common_google_play_services_enable_button=2131623969;
        public final static int common_google_play_services_enable_text=2131623970;
        public final static int common_google_play_services_enable_title=2131623971;
        public final static int common_google_play_services_install_button=2131623972;
        public final static int common_google_play_services_install_text=2131623973;
        public final static int common_google_play_services_install_title=2131623974;
        public final static int common_google_play_services_notification_channel_name=2131623975;
        public final static int common_google_play_services_notification_ticker=2131623976;
        public final static int common_google_play_services_unsupported_text=2131623978;
        public final static int common_google_play_services_update_button=2131623979;
        public final static int common_google_play_services_update_text=2131623980;
        public final static int common_google_play_services_update_title=2131623981;
        public final static int common_google_play_services_updating_text=2131623982;
        public final static int common_google_play_services_wear_update_text=2131623983;
        /**
         * Unlike its neighbours, this name lacks the play_services part, but its value follows
         * straight on.
         */
        public final static int common_open_on_phone=2131623984;
        public final static int common_signin_button_text=2131623985;
        public final static int common_signin_button_text_long=2131623986;

    }
}
