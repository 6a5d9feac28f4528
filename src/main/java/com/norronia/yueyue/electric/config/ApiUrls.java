/*
 * Builds every server address as a string constant when the class is first loaded. readBase
 * supplies BASE, BASE forms the private API prefix, and each public constant is BASE or API plus a
 * fixed path, so all of them move together when the base changes. Because the fields are static
 * final, the property is read only during class initialization, and setting it later in the same
 * process changes nothing. The upload address sits directly under BASE, outside the api/ prefix
 * that the JSON endpoints share.
 */
package com.norronia.yueyue.electric.config;

/**
 * Every backend address the app uses. All of them are built from one base, read once from the
 * system property "dianyinge.api.base" (default http://127.0.0.1:18080/); no other host is named.
 * JSON endpoints live under BASE + "api/", web pages under BASE + "page/" (the caller appends the
 * uid), audio under BASE + "media/".
 */
public class ApiUrls {

    /**
     * Set by one call to readBase during class initialization and never recomputed, so every
     * constant below sees the same value.
     */
    public static final String BASE = readBase();

    /**
     * Returns the base from the system property, with a trailing slash added only if the value
     * lacks one.
     */
    private static String readBase() {
        // The default is used only when the property is unset; a value that is set is taken as
        // given, apart from the slash check below.
        String base = System.getProperty("dianyinge.api.base", "http://127.0.0.1:18080/");
        // Ensures the base ends in a slash, so suffixes such as "api/" or "page/" join without a
        // separator of their own and never run straight into the port.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    /**
     * Derived from BASE, so it shares the same host and port; with the default base it is BASE
     * followed by api/.
     */
    private static final String API = BASE + "api/";

    // ---------------------------------------------------------------- web pages (uid appended)
    public static final String payVipUrl = BASE + "page/payVipUrl?uid=";
    /**
     * Like the other page constants, this ends at "uid=" so a user id is concatenated straight on,
     * e.g. uid 42 gives BASE + "page/payIndexUrl?uid=42".
     */
    public static final String payIndexUrl = BASE + "page/payIndexUrl?uid=";
    /**
     * The path keeps the upper-case constant name exactly as written, as the other page paths keep
     * theirs.
     */
    public static final String VIP_URL = BASE + "page/VIP_URL?uid=";

    // ---------------------------------------------------------------- audio bases (url_type / down_type)
    public static final String dysBaseUrl = BASE + "media/dys/";
    /**
     * Audio bases end in a slash, unlike the endpoint constants, so a relative name can be
     * appended without adding a separator.
     */
    public static final String ddygBaseUrl = BASE + "media/ddyg/";
    public static final String mp3BaseUrl = BASE + "media/mp3/";
    public static final String mp4BaseUrl = BASE + "media/mp4/";

    // ---------------------------------------------------------------- file upload (OssUtils)
    public static final String ossUploadUrl = BASE + "oss/upload";

    // ---------------------------------------------------------------- home, library, categories
    public static final String homePageListUrl = API + "homePageListUrl";
    /**
     * Each API constant's last path segment spells its own field name, case included, so renaming
     * the field leaves the URL as it is, while editing the string changes the server path.
     */
    public static final String libraryUrl = API + "libraryUrl";
    public static final String libraryCateUrl = API + "libraryCateUrl";
    public static final String libraryCateType2Url = API + "libraryCateType2Url";
    public static final String libraryCateType3Url = API + "libraryCateType3Url";
    public static final String categoryInfoUrl = API + "categoryInfoUrl";
    public static final String hotSongListUrl = API + "hotSongListUrl";
    public static final String dailyAlbumUrl = API + "dailyAlbumUrl";

    // ---------------------------------------------------------------- rankings
    public static final String rankingUrl = API + "rankingUrl";
    public static final String dayRankingUrl = API + "dayRankingUrl";
    public static final String rankingListUrl = API + "rankingListUrl";

    // ---------------------------------------------------------------- albums, boxes, collections
    public static final String albumMusicUrl = API + "albumMusicUrl";
    public static final String boxMusicUrl = API + "boxMusicUrl";
    public static final String musicBoxListUrl = API + "musicBoxListUrl";
    public static final String musicBoxListType2Url = API + "musicBoxListType2Url";
    public static final String musicBoxAddUrl = API + "musicBoxAddUrl";
    public static final String musicBoxEditUrl = API + "musicBoxEditUrl";
    public static final String musicBoxDeleteUrl = API + "musicBoxDeleteUrl";
    public static final String addMusicToBoxUrl = API + "addMusicToBoxUrl";
    public static final String deleteFromBoxUrl = API + "deleteFromBoxUrl";
    /**
     * Upper-case like COLLECT_DANCE_URL; the path copies the name as written, giving API +
     * "COLLECT_ALBUM_URL".
     */
    public static final String COLLECT_ALBUM_URL = API + "COLLECT_ALBUM_URL";
    public static final String myMusicAlbumUrl = API + "myMusicAlbumUrl";
    public static final String addMusicAlbumUrl = API + "addMusicAlbumUrl";
    public static final String deleteMyMusicAlbumUrl = API + "deleteMyMusicAlbumUrl";

    // ---------------------------------------------------------------- singers, users, follows
    public static final String singerInfoUrl = API + "singerInfoUrl";
    public static final String singerListUrl = API + "singerListUrl";
    public static final String myMusicUrl = API + "myMusicUrl";
    public static final String attentionUrl = API + "attentionUrl";
    public static final String attentionCancelUrl = API + "attentionCancelUrl";
    public static final String attentionDjUrl = API + "attentionDjUrl";
    public static final String singerDjUrl = API + "singerDjUrl";
    public static final String COLLECT_DANCE_URL = API + "COLLECT_DANCE_URL";
    public static final String attentionDanceListUrl = API + "attentionDanceListUrl";
    public static final String userPlayListUrl = API + "userPlayListUrl";

    // ---------------------------------------------------------------- songs, likes, comments, search
    public static final String musicInfoUrl = API + "musicInfoUrl";
    public static final String zanUrl = API + "zanUrl";
    public static final String commentHotUrl = API + "commentHotUrl";
    public static final String addCommentUrl = API + "addCommentUrl";
    public static final String commentZanUrl = API + "commentZanUrl";
    public static final String searchSingleMusicUrl = API + "searchSingleMusicUrl";
    public static final String searchSongListUrl = API + "searchSongListUrl";

    // ---------------------------------------------------------------- pictures, notices
    public static final String pictureUrl = API + "pictureUrl";
    public static final String pictureAlbumDetailsUrl = API + "pictureAlbumDetailsUrl";
    public static final String noticeListUrl = API + "noticeListUrl";
    public static final String deleteRecordUrl = API + "deleteRecordUrl";

    // ---------------------------------------------------------------- downloads, purchases, my works
    public static final String musicDownloadUrl = API + "musicDownloadUrl";
    public static final String downDeductionUrl = API + "downDeductionUrl";
    public static final String danceInsertUrl = API + "danceInsertUrl";
    public static final String downListUrl = API + "downListUrl";
    public static final String deleteMyMusicUrl = API + "deleteMyMusicUrl";
    public static final String uploadMusicUrl = API + "uploadMusicUrl";

    // ---------------------------------------------------------------- reporting
    public static final String reportUrl = API + "reportUrl";
    public static final String cancelDanceUrl = API + "cancelDanceUrl";
    public static final String playReportUrl = API + "playReportUrl";
    public static final String shareUrl = API + "shareUrl";

    // ---------------------------------------------------------------- account (AccountApi)
    public static final String sendCodeUrl = API + "sendCodeUrl";
    public static final String checkCodeUrl = API + "checkCodeUrl";
    public static final String loginUrl = API + "loginUrl";
    public static final String thirdLoginUrl = API + "thirdLoginUrl";
    public static final String bindInviteUrl = API + "bindInviteUrl";
    public static final String bindPhoneUrl = API + "bindPhoneUrl";
    public static final String resetPasswordUrl = API + "resetPasswordUrl";
    public static final String userInfoUrl = API + "userInfoUrl";
    public static final String editUserUrl = API + "editUserUrl";
    public static final String signListUrl = API + "signListUrl";
    public static final String signUrl = API + "signUrl";
    public static final String vipPriceUrl = API + "vipPriceUrl";
    public static final String vipCoinUrl = API + "vipCoinUrl";
    public static final String orderListUrl = API + "orderListUrl";
    public static final String retailMsgUrl = API + "retailMsgUrl";
    public static final String distributionRecordUrl = API + "distributionRecordUrl";
    public static final String sharePathUrl = API + "sharePathUrl";
    public static final String retailIntroduceUrl = API + "retailIntroduceUrl";
    public static final String cashNumberListUrl = API + "cashNumberListUrl";
    public static final String bankListUrl = API + "bankListUrl";
    public static final String editCashNumberUrl = API + "editCashNumberUrl";
    public static final String cashUrl = API + "cashUrl";
    public static final String withdrawUrl = API + "withdrawUrl";
    public static final String incomeListUrl = API + "incomeListUrl";
    public static final String uploadImageUrl = API + "uploadImageUrl";
    public static final String feedbackUrl = API + "feedbackUrl";
    /**
     * Like every API constant, it carries no query string, unlike the page constants that end in
     * "?uid=".
     */
    public static final String appVersionUrl = API + "appVersionUrl";
}
