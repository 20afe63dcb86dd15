/*
 * Holds the app's string constants: message names, sender IDs, server base URLs, REST endpoint
 * URLs, image folders and ad unit IDs. The three domains are read from JVM system properties, with
 * defaults, when the class initializes. Every URL below is concatenated from them at that moment,
 * so a property set after the class loads has no effect. All endpoint paths share the pattern base
 * URL, "/api/1/", app code, then the action name.
 */
package com.obvevo.canadadatingsite;

public class SimpleConstants {
	public static final String PACKAGE = "com.obvevo.canadadatingsite";
	/**
	 * Prefixed with the package name, e.g. "com.obvevo.canadadatingsite.cayir_message_to_client".
	 */
	public static final String CAYIR_MESSAGE_TO_CLIENT = PACKAGE + ".cayir_message_to_client";
	public static final String CAYIR_MESSAGE_TO_SERVER = PACKAGE + ".cayir_message_to_server";

	/**
	 * Unlike the Cayir names, these carry no "melon" prefix in the suffix.
	 */
	public static final String MELON_MESSAGE_TO_CLIENT = PACKAGE + ".message_to_client";
	public static final String MELON_MESSAGE_TO_SERVER = PACKAGE + ".message_to_server";
	public static final String GCM_SENDER_ID_MELON = "YOUR_GCM_SENDER_ID_MELON";
	public static final String GCM_SENDER_ID_MELON_NEW = "YOUR_GCM_SENDER_ID_MELON_NEW";
	public static final String GCM_SENDER_ID_SIMPLE = "YOUR_GCM_SENDER_ID_SIMPLE";
	/**
	 * System.getProperty returns the default "messaging.example" when the property is unset.
	 */
	public static final String MELON_DOMAIN = System.getProperty("melon.domain", "messaging.example");
	/**
	 * Plain http; the websocket URL below is built from the same domain.
	 */
	public static final String MELON_URL = "http://" + MELON_DOMAIN;
	
	public static final String MELON_WS_URL = "ws://" + MELON_DOMAIN + "/chatsocket";

	public static final String SIMPLE_DOMAIN = System.getProperty("simple.domain", "api.backend.example:8081");
	public static final String SIMPLE_URL = "https://" + SIMPLE_DOMAIN;

    public static final String ANALYTICS_PROPERTY_ID = ".";

    public static final String CAYIR_CODE = "simple_canada";
    /**
     * All three codes hold the same value; SIMPLE_CODE is the one embedded in the API and image
     * paths.
     */
    public static final String SIMPLE_CODE = "simple_canada";
    public static final String MELON_NAMESPACE = "simple_canada";


    /**
     * Evaluates to "simple_canada.g".
     */
    public static final String CAYIR_ROOM = SIMPLE_CODE + ".g";

    public static final String MELON_API_CREATE_USER = MELON_URL + "/api/1/create_user";
    public static final String MELON_API_GET_USER_TOKEN = MELON_URL + "/api/1/get_user_token";
    public static final String MELON_API_UPDATE_GCM_ID_WITH_NAMESPACE = MELON_URL + "/api/1/update_gcm_id_with_namespace";

    public static final String SIMPLE_API_MELON_SIGNIN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/melon_signin";
    public static final String SIMPLE_API_SEARCH_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/search_profiles";
    public static final String SIMPLE_API_LATEST_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/latest_profiles";
    public static final String SIMPLE_API_PROFILE_PHOTO_UPDATE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/profile_photo_update";
    public static final String SIMPLE_API_PROFILE_UPDATE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/profile_update";

    /**
     * Ends with a slash, so a profile identifier is meant to be appended directly.
     */
    public static final String SIMPLE_API_GET_PROFILE_INFO = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/get_profile_info/";

    public static final String SIMPLE_API_FAVORITE_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/favorite_add";
    public static final String SIMPLE_API_FAVORITE_DELETE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/favorite_delete";
    public static final String SIMPLE_API_IS_FAVORITED = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/is_favorited";
    public static final String SIMPLE_API_FAVORITE_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/favorite_list";
    public static final String SIMPLE_API_FAVORITED_ME_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/favorited_me_list";
    public static final String SIMPLE_API_NOTIFICATION_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/notification_list";
    public static final String SIMPLE_API_UPDATE_LAST_SEEN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/update_last_seen";
    public static final String SIMPLE_API_GET_PLACES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/get_places";
    public static final String SIMPLE_API_FEEDBACK_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/feedback_add";
    public static final String SIMPLE_API_SEARCH_PROFILES_WITH_USERNAME = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/search_profile_with_username";

    public static final String FILES_URL = System.getProperty("files.url", "https://files.example");
    public static final String SIMPLE_IMAGE_PROFILE_URL = FILES_URL + "/apps/" + SIMPLE_CODE + "/images/profile/"; // Add username + ".jpg" to end
    /**
     * Same layout as the folder above, but under profile_50.
     */
    public static final String SIMPLE_IMAGE_PROFILE_50_URL = FILES_URL + "/apps/" + SIMPLE_CODE + "/images/profile_50/";

    public static final String AD_UNIT_ID_BANNER = "YOUR_AD_UNIT_ID_BANNER";
    public static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_AD_UNIT_ID_INTERSTITIAL";
}
