/*
 * Collects the app's shared settings as public static fields: server endpoint strings formed by
 * appending a relative path to baseUrl, action name strings, request limits and a few identifiers.
 * None of the fields is final or synchronized, so any class can read or reassign them. Nothing
 * here sends a request; callers read these values and do the work themselves.
 */
package com.galmetra.android.util;

public class ApiUrls {

	
	/**
	 * Every URL below is built from baseUrl once, when the class initializes, so assigning baseUrl
	 * later leaves them unchanged; the system property galmetra.api.base sets it before that. baseUrl ends with "/", so the paths appended to it must not
	 * start with one.
	 */
	public static String baseUrl = System.getProperty("galmetra.api.base", "http://app.example/");
	/**
	 * Ends in "V" with no space, so any version text appended to it follows directly.
	 */
	public static String userAgentPrefix = "VRApp Android V";
	/**
	 * Has no initializer, so it stays null until some caller assigns it; concatenating it before
	 * then yields the text "null".
	 */
	public static String appVersion;

	/**
	 * Four of these action names share one prefix and the last uses another; a sender and a
	 * receiver must read the same field so that the strings match exactly.
	 */
	public static String downloadAction = "com.lingvr.vrstore.download";
	public static String videoCacheAction = "com.lingvr.vrstore.video.cache";
	public static String airplayUdpAction = "com.lingvr.vrstore.airplay.udp";
	public static String airplayTcpAction = "com.lingvr.vrstore.airplay.tcp";
	public static String downloadFinishedAction = "com.galmetra.android.download.finished";

	/**
	 * Plain concatenation: with the default base this is the base followed by game/phone-info,
	 * with no encoding and no slash handling.
	 */
	public static String phoneInfoUrl = baseUrl + "game/phone-info";
	public static String serverInfoUrl = baseUrl + "game/get-server-info";
	public static String slideshowListUrl = baseUrl + "slideshow-list";
	public static String slideshowItemListUrl = baseUrl + "slideshow-item-list";
	public static String topicListUrl = baseUrl + "vr/topic_list";
	public static String subjectListUrl = baseUrl + "vr/subject-list";
	public static String collaborateListUrl = baseUrl + "vr/collaborate-list";
	public static String specialInfoUrl = baseUrl + "vr/special-info";
	public static String topicActionUrl = baseUrl + "vr/topic-action";
	public static String followTopicUrl = baseUrl + "vr/follow-topic";
	public static String rateVideoUrl = baseUrl + "video/rating";
	public static String gameListUrl = baseUrl + "game/list-1";
	public static String vrAppVersionUrl = baseUrl + "vr/version-check/vrapp";
	public static String gameAppVersionUrl = baseUrl + "game/version-check/apps";
	public static String gameDetailUrl = baseUrl + "game/detail-1";
	public static String wellChosenReviewsUrl = baseUrl + "reviews/wellchosen-list";
	public static String recommendedReviewsUrl = baseUrl + "reviews/recommended-list";
	public static String reviewsListUrl = baseUrl + "reviews/list";
	public static String reviewRatingUrl = baseUrl + "reviews/rating";
	public static String reviewLikeUrl = baseUrl + "reviews/like";
	public static String hotWordsUrl = baseUrl + "search/hotwords";
	public static String searchUrl = baseUrl + "search";
	public static String signKey = "YOUR_SIGN_KEY";
	/**
	 * 200 equals the HTTP OK status code.
	 */
	public static int okCode = 200;
	
	/**
	 * The value is 20000, which is 20 seconds if read in milliseconds as the name says.
	 */
	public static int timeoutMillis = 20000;
	
	/**
	 * 1000000 is one million bytes, a little under 1 MiB (1048576).
	 */
	public static int maxBytes = 1000000;
	

	//用户
	public static String registerUrl = baseUrl + "member/register";
	public static String loginUrl = baseUrl + "member/login";
	public static String forgotPwdUrl = baseUrl + "member/forgot-pwd";
	public static String sendSmsUrl = baseUrl + "member/sendsms";
	public static String updateProfileUrl = baseUrl + "member/update-profile";
	public static String updatePwdUrl = baseUrl + "member/update-pwd";
	public static String updatePhoneUrl = baseUrl + "member/update-phone";
	
	//首页
	public static String videoIndexCateListUrl = baseUrl + "video/index-cate-list";
	public static String indexVideoTopicsUrl = baseUrl + "index-video-topics";
	public static String indexGameTopicsUrl = baseUrl + "index-game-topics";
	
	//视频
	public static String videoDetailUrl = baseUrl + "video/detail";
	public static String videoPlayUrl = baseUrl + "video/play-url";
	public static String videoListUrl = baseUrl + "video/list";
	public static String commentListUrl = baseUrl + "comment/list";
	public static String commentAddUrl = baseUrl + "comment/add";
	public static String glassListUrl = baseUrl + "game/glass-list";
	public static String equipmentDetailUrl = baseUrl + "game/equipment-detail";
	public static String equipmentLikeUrl = baseUrl + "game/equipment-like";
	public static String equipmentMoreUrl = baseUrl + "game/equipment-more";
	public static String handleListUrl = baseUrl + "game/handle-list";
	public static String videoHistoryListUrl = baseUrl + "video/history-list";
	public static String deleteVideoHistoryUrl = baseUrl + "video/delete-history";
	public static String addVideoHistoryUrl = baseUrl + "video/add-history";
	public static String addCollectionUrl = baseUrl + "member/add-collection";
	public static String collectionListUrl = baseUrl + "member/collection-list";
	public static String allCollectionsUrl = baseUrl + "member/all-collections";
	public static String deleteCollectionUrl = baseUrl + "member/delete-collection";

	//游戏
	public static String gameIndexTopicsUrl = baseUrl + "game-index-topics";
	public static String relatedGameListUrl = baseUrl + "game/related-list-1";
	
	//其他
	public static String aboutUrl = baseUrl + "about-vrapp";
	public static String airplayHelpUrl = baseUrl + "help/airplay";
	public static String logoutUrl = baseUrl + "member/logout";
	public static String cateTagListUrl = baseUrl + "video/cate-tag-list";
	public static String feedbackUrl = baseUrl + "member/feedback";
	
	//分享相关URL
	public static String shareListUrl = baseUrl + "share/list";
	public static String shareAddUrl = baseUrl + "share/add";
	public static String shareEditUrl = baseUrl + "share/edit";
	public static String shareUpdateUrl = baseUrl + "share/update";
	public static String checkSharePermissionUrl = baseUrl + "share/check-permission";
	public static String shareDeleteUrl = baseUrl + "share/delete";
	public static String shareDenyUserUrl = baseUrl + "share/deny_user";
	
	/**
	 * These paths sit under vrapp/ rather than the game/, vr/, video/ or member/ prefixes that
	 * most other entries use.
	 */
	public static String lastVersionCodeUrl = baseUrl + "vrapp/app/last_version_code";
	public static String startPageUrl = baseUrl + "vrapp/start_page";
	/**
	 * The value 60, counted in seconds as the name says, is one minute.
	 */
	public static int smsIntervalSeconds = 60;
	
	public static String cateListUrl = baseUrl + "video/cate-list";
	public static String playerVideoListUrl = baseUrl + "video/list-player";
	public static String checkApkUrl = baseUrl + "vrapp/app/checkapk";
	/**
	 * GlassBoxInfo does not use this URL; it loads its coefficients from the local database file
	 * or from its built-in tables.
	 */
	public static String glassDbConfUrl = baseUrl + "conf/glass-db";


	//微信
	public static String wechatAppId = "YOUR_WECHAT_APP_ID";

	//谷歌
	public static String googleSearchUrlFormat = "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s";
	
}
