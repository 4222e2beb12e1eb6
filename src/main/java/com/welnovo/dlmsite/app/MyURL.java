/*
 * Holds the absolute HTTP addresses the app calls, as public string constants grouped by their
 * first path segment, such as /agtgw/, /cstgw/, /roomgw/, /taskgw/, /minegw/, /followgw/ and
 * /note/. Each constant is a complete literal URL with scheme, host and port written out, so
 * nothing is built at run time; the class has no methods and no state beyond these constants. Most
 * entries name one fixed endpoint. Those ending in a slash are bases that a caller extends by
 * appending a further path segment. Three share bases under /wxbd/ omit the port and so resolve to
 * the default HTTP port 80.
 */
package com.welnovo.dlmsite.app;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * javac copies into the classes that read it; after changing a URL here, those classes must be
 * recompiled or they keep the old text.
 */
public class MyURL {
    /**
     * Private host-and-port root. The public constants below repeat this text literally rather
     * than concatenating it, so moving the server means editing every line, not only this one.
     */
    private static final String SERVER = "http://server.example:777";
    /**
     * Slash-terminated base: text appended by string concatenation becomes a new path segment
     * after "load/", whereas without the slash it would be glued onto "load" itself.
     */
    public static final String IMAGELOAD = "http://server.example:777/file/load/";
    /**
     * Page base under /web/ rather than a gateway path, also slash-terminated so an appended value
     * forms the last segment.
     */
    public static final String WEB_PAYNOTE = "http://server.example:777/web/paynote/";
    //************************************App********************************************
    public static final String AGENT_PLAN = "http://server.example:777/minegw/agentplan";
    /**
     * Constant names mostly mirror the first path segment of their literal, but not in every case,
     * so always read the literal rather than trusting the prefix.
     */
    public static final String AGTGW_AGTADD = "http://server.example:777/agtgw/agtadd";
    /**
     * Same literal as TASKGW_CSTTASKADD further down; the two are separate constants, so editing
     * one leaves the other pointing at the old address.
     */
    public static final String CST_TASK_ADD = "http://server.example:777/taskgw/csttaskadd";
    public static final String STARTPIC = "http://server.example:777/appgw/startpic";
    public static final String AGTGW_AGTIMPORT = "http://server.example:777/agtgw/agtimport";
    public static final String AGTGW_AGTINFO = "http://server.example:777/agtgw/agtinfo";
    public static final String AGTGW_AGTLINK = "http://server.example:777/agtgw/agtlink";
    public static final String AGTGW_AGTPAYAPPLY = "http://server.example:777/agtgw/agtpayapply";
    public static final String AGTGW_AGTLIST = "http://server.example:777/agtgw/agtlist";
    public static final String AGTGW_AGTSIMPLELIST = "http://server.example:777/agtgw/agtsimplelist";
    public static final String AGTGW_AGTPAYLIST = "http://server.example:777/agtgw/agtpaylist";
    public static final String AGTGW_AGTEXISTCHECK = "http://server.example:777/agtgw/agtexistcheck";
    public static final String AGTGW_AGENTUPD = "http://server.example:777/agtgw/agentupd";
    public static final String CSTGW_CSTINFO = "http://server.example:777/cstgw/cstinfo";
    public static final String USERGW_LOGIN = "http://server.example:777/usergw/login";
    public static final String FEEDBACK = "http://server.example:777/appgw/feedback";
    public static final String USERGW_LOGOUT = "http://server.example:777/usergw/logout";

    /**
     * A distinct endpoint from CSTGW_CSTLIST (/cstgw/cstlist) near the end of the class, not an
     * alias of it.
     */
    public static final String CSTGW_CSTLIST2 = "http://server.example:777/cstgw/cstlist2";

    public static final String CSTGW_CSTPUBLIC = "http://server.example:777/cstgw/cstpublic";
    public static final String CSTGW_CSTPUBADD = "http://server.example:777/cstgw/cstpubadd";
    public static final String CSTGW_CSTPBMADD = "http://server.example:777/cstgw/cstpbmadd";
    public static final String CSTGW_CSTPBMLIST = "http://server.example:777/cstgw/cstpbmlist";
    public static final String CSTGW_CSTUPDATE = "http://server.example:777/cstgw/cstupdate";
    public static final String AGTGW_AGTLINKLIST = "http://server.example:777/agtgw/agtlinklist";
    public static final String CSTGW_CSTLESSLIST = "http://server.example:777/cstgw/cstlesslist";
    public static final String AGTGW_COMMLIST = "http://server.example:777/agtgw/commlist";
    /**
     * Segments such as sms_send and sms_xp contain underscores; the literal has to match the
     * server path exactly, separator and case included.
     */
    public static final String APPGW_SMS_SEND = "http://server.example:777/appgw/sms_send";
    public static final String APPGW_RESETPWD = "http://server.example:777/appgw/resetpwd";
    public static final String APPGW_CSTXP = "http://server.example:777/appgw/cstxp";
    public static final String APPGW_CHKFIND = "http://server.example:777/appgw/chkfind";
    public static final String APPGW_SMS_XP = "http://server.example:777/appgw/sms_xp";
    public static final String SUBJECT_LIST = "http://server.example:777/appgw/subjectlist";
    public static final String CST_PLAN = "http://server.example:777/minegw/cstplan";
    public static final String AGENT_PLANUPD = "http://server.example:777/minegw/agtplanupd";
    public static final String CST_PLANUPD = "http://server.example:777/minegw/cstplanupd";
    public static final String CSTGW_CSTUNPAY = "http://server.example:777/cstgw/cstunpay";
    /**
     * Although prefixed CSTGW_, this constant points at /appgw/holidaylist, not at a /cstgw/ path.
     */
    public static final String CSTGW_CSTHOLIDAYLIST = "http://server.example:777/appgw/holidaylist";
    public static final String CSTGW_CSTBTHGREET = "http://server.example:777/cstgw/cstbthgreet";
    public static final String CSTGW_CSTGREETADD = "http://server.example:777/cstgw/cstgreetadd";
    /**
     * Ends in a slash, so it needs a segment appended, unlike CSTGW_CSTBTHGREET and
     * CSTGW_CSTGREETADD just above, which are complete endpoints.
     */
    public static final String CSTGW_CSTDAYGREET = "http://server.example:777/cstgw/cstdaygreet/";
    /**
     * The survey endpoints numbered 2 to 5 are four independent literals with no shared base
     * constant, so another step would need another full URL.
     */
    public static final String CSTGW_CSTSVY2 = "http://server.example:777/cstgw/cstsvy2";
    public static final String CSTGW_CSTSVY3 = "http://server.example:777/cstgw/cstsvy3";
    public static final String CSTGW_CSTSVY4 = "http://server.example:777/cstgw/cstsvy4";
    public static final String CSTGW_CSTSVY5 = "http://server.example:777/cstgw/cstsvy5";
    public static final String CSTGW_CSTREPORT = "http://server.example:777/cstgw/cstreport";
    /**
     * Slash-terminated base, like CSTGW_SURVEYININFO below; both address a specific resource only
     * once a segment is appended.
     */
    public static final String CSTGW_FACEFILES = "http://server.example:777/cstgw/facefiles/";
    public static final String CSTGW_SVYQUERYOP = "http://server.example:777/cstgw/svyqueryop";
    public static final String CSTGW_SVYFACEOP = "http://server.example:777/cstgw/svyfaceop";

    public static final String ORDERGW_ORDER = "http://server.example:777/ordergw/order";
    public static final String ORDERGW_ORDERLIST = "http://server.example:777/ordergw/orderlist";
    /**
     * The name ends in WXPAYING but the path segment is wxpayimg; the literal is what gets
     * requested.
     */
    public static final String ORDERGW_WXPAYING = "http://server.example:777/ordergw/wxpayimg";
    public static final String AGTGW_ATGCASHLIST = "http://server.example:777/agtgw/atgcashlist";
    public static final String CALC = "http://server.example:777/web/calc";
    public static final String BDCONFIG = "http://server.example:777/homegw/bdconfig";
    public static final String WEBDETAIL = "http://server.example:777/web/open/";
    public static final String ROOMGW_DISCOUNT = "http://server.example:777/roomgw/discount";
    /**
     * Same literal as FILE_FILEUPLOAD in the MINE group; if the upload path moves, both constants
     * have to change.
     */
    public static final String FILEUPLOAD = "http://server.example:777/file/fileupload";
    public static final String ROOMGW_NEWS = "http://server.example:777/roomgw/news";
    public static final String ROOMGW_POINTLIST = "http://server.example:777/roomgw/pointlist";
    public static final String ROOMGW_BASIC = "http://server.example:777/roomgw/basic";
    public static final String ROOMGW_UNITLIST = "http://server.example:777/roomgw/unitlist";
    public static final String ROOMGW_UNITINFO = "http://server.example:777/roomgw/unitinfo";
    public static final String ROOMGW_ROOMAVAILABLELIST = "http://server.example:777/roomgw/roomavailablelist";
    public static final String ROOMGW_ROOMFILES = "http://server.example:777/roomgw/roomfiles";//平台文件
    public static final String ROOMGW_PICS = "http://server.example:777/roomgw/bdtypefiles";//平台业务部图片
    /**
     * The path segment is roombasic with a trailing slash, while the constant name spells
     * ROOMBABSIC, so trace usages by the name and the server path by the literal.
     */
    public static final String ROOMGW_ROOMBABSIC = "http://server.example:777/roomgw/roombasic/";
    public static final String ROOMGW_BANNER = "http://server.example:777/roomgw/banner";
    public static final String ROOMGW_SHOPBASIC = "http://server.example:777/roomgw/shopbasic";
  /**
   * Distinct from ROOMGW_BANNER above: this one is /homegw/banner, that one /roomgw/banner.
   */
  public static final String BANNERINFO = "http://server.example:777/homegw/banner";
    public static final String FILE_SINGLE_UPLOAD = "http://server.example:777/file/single_upload";
  public static final String CSTGW_SURVEYININFO = "http://server.example:777/cstgw/cstsurveyinfo/";

    /**
     * The four loan entries share the /cstgw/ prefix and differ only in their final segment.
     */
    public static final String CSTGW_LOANAPPLYLIST = "http://server.example:777/cstgw/loanapplylist";
    public static final String CSTGW_CSTLOANLIST = "http://server.example:777/cstgw/cstloanlist";
    public static final String CSTGW_CSTLOANAPPLY = "http://server.example:777/cstgw/cstloanapply";
    public static final String CSTGW_CSTLOANINFO = "http://server.example:777/cstgw/cstloaninfo";

    public static final String CSTGW_CSTAPPLY = "http://server.example:777/cstgw/cstapply";
    public static final String CSTGW_CSTAPPLYLIST = "http://server.example:777/cstgw/cstapplylist";

    public static final String ROOMGW_DETAIL = "http://server.example:777/roomgw/detail";

    //************************************TASK**************************************
    public static final String NUM_TASK_INFO = "http://server.example:777/taskgw/numtaskinfo";
    /**
     * Six step endpoints, step1_log_op through step6_log_op, each a separate constant; nothing
     * here maps a step number to its URL, so any such choice happens where the constants are used.
     */
    public static final String TASKGW_STEP1_LOG_OP = "http://server.example:777/taskgw/step1_log_op";
    public static final String TASKGW_STEP2_LOG_OP = "http://server.example:777/taskgw/step2_log_op";
    public static final String TASKGW_STEP3_LOG_OP = "http://server.example:777/taskgw/step3_log_op";
    public static final String TASKGW_STEP4_LOG_OP = "http://server.example:777/taskgw/step4_log_op";
    public static final String TASKGW_STEP5_LOG_OP = "http://server.example:777/taskgw/step5_log_op";
    public static final String TASKGW_STEP6_LOG_OP = "http://server.example:777/taskgw/step6_log_op";
    public static final String RANK_TASK_INFO = "http://server.example:777/taskgw/ranktaskinfo";


    //************************************Order-TASK**************************************
    public static final String DEAL_TASK_LIST = "http://server.example:777/taskgw/dealtasklist";
    public static final String TASKGW_ORDERTASKADD = "http://server.example:777/taskgw/ordertaskadd";
    /**
     * Slash-terminated, so a value appended to it forms the final path segment under
     * /ordergw/orderinfo/.
     */
    public static final String ORDERGW_ORDERINFO = "http://server.example:777/ordergw/orderinfo/";
    //************************************WEB************************************************
    public static final String WEB_SHARE = "http://server.example:777/web/share/";
    /**
     * No port appears in this literal, so it resolves to HTTP's default port 80 instead of the 777
     * used by the gateway URLs; the next two share bases behave the same way.
     */
    public static final String BDINFO_SHARE = "http://server.example/wxbd/bdinfo/";
    public static final String BDGOOD_SHARE = "http://server.example/wxbd/bdgood/";
    public static final String ROOOMTYPE_SHARE = "http://server.example/wxbd/bdroomtype/";
    /**
     * Back on port 777 and under /web/, unlike the three /wxbd/ bases just above it.
     */
    public static final String WEB_BDSHARE = "http://server.example:777/web/bdshare/";


    //************************************MINE*************************************
    public static final String MINEGW_SCOREINFO = "http://server.example:777/minegw/scoreinfo";
    /**
     * The segment result_score uses an underscore, as do worktime_score, agent_score, learn_score
     * and working_score below, while the other MINE paths do not.
     */
    public static final String MINEGW_RESULT_SCORE = "http://server.example:777/minegw/result_score";
    /**
     * Prefixed MINGW_, but the path is /minegw/checkinfo/, slash-terminated for an appended
     * segment.
     */
    public static final String MINGW_CHECKINFO = "http://server.example:777/minegw/checkinfo/";
    public static final String MINEGW_WORKTIME_SCORE = "http://server.example:777/minegw/worktime_score";
    public static final String MINEGW_CHECKMELIST = "http://server.example:777/minegw/checkmelist";
    public static final String FILE_FILEUPLOAD = "http://server.example:777/file/fileupload";
    public static final String MINEGW_CHECKREQLIST = "http://server.example:777/minegw/checkreqlist";
    public static final String MINEGW_AGENT_SCORE = "http://server.example:777/minegw/agent_score";
    public static final String MINEGW_CHECKREQINFO = "http://server.example:777/minegw/checkreqinfo";
    public static final String MINEGW_MYSCORES = "http://server.example:777/minegw/myscores";
    public static final String MINEGW_CHECKREQ = "http://server.example:777/minegw/checkreq";
    public static final String MINEGW_LEARN_SCORE = "http://server.example:777/minegw/learn_score";
    public static final String MINEGW_APPLY = "http://server.example:777/minegw/apply";
    public static final String MINEGW_APPROVEVIEW = "http://server.example:777/minegw/approveview";
    public static final String MINEGW_WORKING_SCORE = "http://server.example:777/minegw/working_score";
    /**
     * Slash-terminated like MINGW_CHECKINFO, whereas the other score endpoints in this group have
     * no trailing slash.
     */
    public static final String MINEGW_SCORELIST = "http://server.example:777/minegw/scorelist/";
    public static final String MINEGW_MODIFYPWD = "http://server.example:777/minegw/modifypwd";
    public static final String MINEGW_APROVELIST = "http://server.example:777/minegw/aprovelist";
    public static final String MINEGW_CHECKMEDONE = "http://server.example:777/minegw/checkmedone";
    public static final String TESTLOGS = "http://server.example:777/minegw/testlogs";
    public static final String MINEGW_APPROVE = "http://server.example:777/minegw/approve";
    public static final String MINEGW_APPLYCANCEL = "http://server.example:777/minegw/applycancel";
    public static final String MINEGW_APPLYLIST = "http://server.example:777/minegw/applylist";
    public static final String MINEGW_USERDEPART = "http://server.example:777/minegw/userdepart";
    public static final String MINEGW_USERLIST = "http://server.example:777/minegw/userlist";
    /**
     * Listed with the MINE entries but points under /homegw/.
     */
    public static final String HOMEGW_RANK = "http://server.example:777/homegw/user_rank";

    /**
     * The /followgw/ entries come as agt and cst pairs for book, followlist, bookinfo and booklog,
     * followed by cst-only paths and three money-prefixed paths.
     */
    public static final String FOLLOWGW_AGTBOOK = "http://server.example:777/followgw/agtbook";
    public static final String FOLLOWGW_AGTFOLLOWLIST = "http://server.example:777/followgw/agtfollowlist";
    public static final String FOLLOWGW_AGTBOOKINFO = "http://server.example:777/followgw/agtbookinfo";
    public static final String FOLLOWGW_AGTBOOKLOG = "http://server.example:777/followgw/agtbooklog";
    public static final String FOLLOWGW_CSTBOOK = "http://server.example:777/followgw/cstbook";
    public static final String FOLLOWGW_CSTFOLLOWLIST = "http://server.example:777/followgw/cstfollowlist";
    public static final String FOLLOWGW_CSTBOOKINFO = "http://server.example:777/followgw/cstbookinfo";
    public static final String FOLLOWGW_CSTBOOKLOG = "http://server.example:777/followgw/cstbooklog";
    public static final String FOLLOWGW_CSTUNFOLLOW = "http://server.example:777/followgw/cstunfollow";
    public static final String FOLLOWGW_CSTFOLLOWED = "http://server.example:777/followgw/cstfollowed";
    public static final String FOLLOWGW_CSTEXPIRE = "http://server.example:777/followgw/cstexpire";
    public static final String FOLLOWGW_CSTUNPAYLOG = "http://server.example:777/followgw/cstunpaylog";
    public static final String FOLLOWGW_CSTUNPAYINFO = "http://server.example:777/followgw/cstunpayinfo";
    public static final String FOLLOWGW_CSTMOREBOOK = "http://server.example:777/followgw/cstmorebook";
    /**
     * The name reads BTACHBOOK while the path segment is cstbatchbook.
     */
    public static final String FOLLOWGW_CSTBTACHBOOK = "http://server.example:777/followgw/cstbatchbook";
    public static final String FOLLOWGW_MONEYFOLLOWED = "http://server.example:777/followgw/moneyfollowed";
    public static final String FOLLOWGW_MONEYEXPIRE = "http://server.example:777/followgw/moneyexpire";
    public static final String FOLLOWGW_MONEYUNFOLLOW = "http://server.example:777/followgw/moneyunfollow";


    public static final String TASKGW_AGTTASK = "http://server.example:777/taskgw/agttask";
    public static final String TASKGW_AGTTASKADD = "http://server.example:777/taskgw/agttaskadd";
    public static final String TASKGW_AGTTASKLIST = "http://server.example:777/taskgw/agttasklist";
    /**
     * A separate path from TASKGW_AGTTASKLIST; TASKGW_CSTTASKLIST2 below follows the same pattern
     * beside TASKGW_CSTTASKLIST.
     */
    public static final String TASKGW_AGTTASKLIST2 = "http://server.example:777/taskgw/agttasklist2";
    public static final String TASKGW_AGTTASKINFO = "http://server.example:777/taskgw/agttaskinfo";

    /**
     * Identical literal to CST_TASK_ADD near the top of the class.
     */
    public static final String TASKGW_CSTTASKADD = "http://server.example:777/taskgw/csttaskadd";
    public static final String TASKGW_CSTTASKLIST = "http://server.example:777/taskgw/csttasklist";
    public static final String TASKGW_CSTTASKLIST2 = "http://server.example:777/taskgw/csttasklist2";
    public static final String TASKGW_CSTTASKINFO = "http://server.example:777/taskgw/csttaskinfo";

    /**
     * List endpoints use plural segments (bdnotes, mynotes); single-entry endpoints use an "info"
     * suffix.
     */
    public static final String NOTE_BDNOTE = "http://server.example:777/note/bdnotes";
    public static final String NOTE_MYNOTE = "http://server.example:777/note/mynotes";
    public static final String NOTE_BDNOTEINFO = "http://server.example:777/note/bdnoteinfo";
    public static final String NOTE_MYNOTEINFO = "http://server.example:777/note/mynoteinfo";
    public static final String NOTE_DEALNOTEINFO = "http://server.example:777/note/dealnoteinfo";

//版本更新
    public static final String FREE_TEL_VERSION = "http://server.example:777/netcall/free_tel_version";
    /**
     * Under /usergw/, although listed after the /netcall/ version endpoint.
     */
    public static final String USERGW_FREE_TEL_LIST = "http://server.example:777/usergw/free_tel_list";
    public static final String USERGW_LEFTMIN = "http://server.example:777/usergw/leftmin";
//课堂
    public static final String TEXAM = "http://server.example:777/web/texam/";
    public static final String TLEARN = "http://server.example:777/web/tlearn/";
    /**
     * Prefixed USERGW_, but both check-in entries point under /minegw/.
     */
    public static final String USERGW_CHICKIN = "http://server.example:777/minegw/checkin";
    public static final String USERGW_CHICKLIST = "http://server.example:777/minegw/checklist";
    /**
     * The four topic endpoints share /userhmgw/ and differ only in their last segment.
     */
    public static final String USERHMGW_TOPICLIST = "http://server.example:777/userhmgw/topiclist";
    public static final String USERHMGW_TOPICNEW = "http://server.example:777/userhmgw/topicnew";
    public static final String USERHMGW_TOPICGO = "http://server.example:777/userhmgw/topicgo";
    public static final String USERHMGW_TOPICINFO = "http://server.example:777/userhmgw/topicinfo";
    /**
     * Segment tokenlg is a different endpoint from USERGW_LOGIN's /usergw/login.
     */
    public static final String USERGW_TOKENLOGIN = "http://server.example:777/usergw/tokenlg";
//待办列表
    public static final String HOMEGW_AGENTTODO = "http://server.example:777/homegw/agent_todo";
    public static final String HOMEGW_CSTTODO = "http://server.example:777/homegw/cst_todo";
//协议
    public static final String PROTOCOL = "http://server.example:777/web/protocol/";
    /**
     * These /cstgw/ entries continue after the protocol base; CSTGW_CSTLIST and CSTGW_CSTOLDLIST
     * here are separate from CSTGW_CSTLIST2 and CSTGW_CSTLESSLIST earlier.
     */
    public static final String CSTGW_CSTADD = "http://server.example:777/cstgw/cstadd";
    public static final String CSTGW_CSTIMPORT = "http://server.example:777/cstgw/cstimport";
    public static final String CSTGW_CSTEXISTCHECK = "http://server.example:777/cstgw/cstexistcheck";
    public static final String CSTGW_CSTINTERACT = "http://server.example:777/cstgw/cstinteract";
    public static final String CSTGW_CSTUNSIGN = "http://server.example:777/cstgw/cstunsign";
    public static final String CSTGW_CSTVISITADD = "http://server.example:777/cstgw/cstvisitadd";
    public static final String CSTGW_CSTLIST = "http://server.example:777/cstgw/cstlist";
    public static final String CSTGW_CSTOLDLIST = "http://server.example:777/cstgw/cstoldlist";

}
