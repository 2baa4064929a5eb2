/*
 * Holds the app's server endpoints and storage keys as static strings, built by joining a few base
 * addresses with method names or page paths. Because the fields are static and not final, each
 * derived value is computed once, in declaration order, when the class initializes; reassigning a
 * base such as IMAGEURL afterwards leaves every URL already built from it unchanged. Byte codes
 * name four resource kinds, and two groups of string keys name the stored search and filter state
 * for each list.
 */
package com.dravevel.android.emergentpro.common;

public class Constant {
	public static String IMAGEURL = "http://203.0.113.10/SEM/rest/";//图片服务器
	/**
	 * Joining with the empty string yields the same text as IMAGEURL at initialization, but the
	 * two fields stay separate and can be reassigned independently.
	 */
	public static String IMAGEURL3 = "" + IMAGEURL;// 超大型景区图片服务器
	/**
	 * Each JSON request URL below is this prefix plus a method name; for example, SCENICURL ends
	 * in "method=sceneryAll". This base must stay declared above its users, since Java rejects
	 * forward references in these initializers.
	 */
	public static String REQUESTURL1 = IMAGEURL + "appthree?format=json&method=";//请求服务器
	public static String REQUESTURL3 = IMAGEURL3;// 超大型景区

	/**
	 * Base for the page addresses below, which append a path instead of a method name.
	 */
	public static String HTMLREQUESTURL3 = "http://web.example/";//超大型景区页面服务器
	
	/**
	 * These five differ only in the type query value, 1 through 5, and share one page path.
	 */
	public static String HTMLHOTELURL = HTMLREQUESTURL3 + "pro/resourceStatInfo.aspx?type=1";// 酒店资源指挥首页 
	public static String HTMLAGENCYURL = HTMLREQUESTURL3 + "pro/resourceStatInfo.aspx?type=2";// 旅行社资源指挥首页
	public static String HTMLSCENERYURL = HTMLREQUESTURL3 + "pro/resourceStatInfo.aspx?type=3";// 景区资源指挥首页
	public static String HTMLLEADERURL = HTMLREQUESTURL3 + "pro/resourceStatInfo.aspx?type=4";// 领队资源指挥首页
	public static String HTMLGUIDEURL = HTMLREQUESTURL3 + "pro/resourceStatInfo.aspx?type=5";// 导游资源指挥首页
	public static String HTMLPROTECTURL = HTMLREQUESTURL3 + "pro/ProtectInfo.aspx";// 危急预案内容
	public static String HTMLREALPARKURL = HTMLREQUESTURL3 + "pro/ParkInfo.aspx";// 实时客流量
	public static String HTMLREALTICKETURL = HTMLREQUESTURL3 + "pro/TicketInfo.aspx";// 佩带优惠证(卡)人数 
	public static String MESSAGEULR = HTMLREQUESTURL3 + "pro/Message.aspx";// 消息中心
	
	public static String SCENICURL = REQUESTURL1 + "sceneryAll";// 景区

	public static String AGENCYURL = REQUESTURL1 + "travelAll";// 旅行社

	public static String HOTELURL = REQUESTURL1 + "hotelAll";// 酒店

	public static String GUIDEURL = REQUESTURL1 + "guideAll";// 导游

	public static String LEADERURL = REQUESTURL1 + "leaderAll";// 领队

	public static String BUSURL = REQUESTURL1 + "busAll";// 车辆
	
	public static String BUSCOUNTURL = REQUESTURL1 + "totalRunBus";// 运行车辆
	
	public static String BUSLOCUSURL = REQUESTURL1 + "busLocus";// 巴士路线
	
	public static String TOURTEAMDETAILURL = REQUESTURL1 + "tourDetail";// 旅行社组织团队详情
	
	public static String SCENICDETAILURL = REQUESTURL1 + "sceneryDetail";// 景区详情
	
	public static String HOTELSELECTURL = REQUESTURL1 + "hotelType";// 酒店下拉框
	
	public static String AGENCYSELECTURL = REQUESTURL1 + "travelType";// 旅行社下拉框
	
	public static String SCENERYSELECTURL = REQUESTURL1 + "sceneryType";// 景区下拉框
	
	public static String LEADERSELECTURL = REQUESTURL1 + "leaderType";// 领队下拉框
	
	public static String GUIDESELECTURL = REQUESTURL1 + "guideType";// 导游下拉框
	
	public static String TOURTEAMURL = REQUESTURL1 + "toursAll";// 旅行社组织团队
	
	public static String WEATHERCITYURL = REQUESTURL1 + "queryCity";// 天气城市
	
	public static String WEATHERSCENICURL = REQUESTURL1 + "hotSenery";// 热门景点
	
	public static String SEARCHSCENICWEATHERURL = REQUESTURL1 + "sceneryWeather";// 景区天气历时
	
	public static String SEARCHCITYWEATHERURL = REQUESTURL1 + "cityWeather";// 城市天气
	
	public static String INDEXINFOURL = REQUESTURL1 + "sceneryHomePhoto";// 首页图片和资讯
	
	/**
	 * Built from IMAGEURL directly rather than REQUESTURL1, so it carries no format or method
	 * query.
	 */
	public static String UPLOADIMAGE = IMAGEURL + "uploadthr";//上传图片
	
	public static String UPLOADMESSAGE = REQUESTURL1 + "appEmergency";//上傳資訊
	
	public static String MESSAGELISTURL = REQUESTURL1 + "emerAll";//消息列表url
	
	/**
	 * Ends with an empty resourcecode parameter, so a usable address needs a code appended to this
	 * value.
	 */
	public static String HTMLREALNUMURL = HTMLREQUESTURL3 + "scenicreal.aspx?resourcecode=";//实时核载
	
	public static String HTMLREALPERSONURL = HTMLREQUESTURL3 + "realnumber.aspx";//实时人数
	
	public static String HTMLABOUTURL = HTMLREQUESTURL3 + "about.html";//关于
	
	public static String HTMLSPLASHURL = HTMLREQUESTURL3 + "index.html";//更新闪屏
	
	public static String HTMLSURVEYBUSINESSURL = HTMLREQUESTURL3 + "Operator.aspx";//经营分析
	
	public static String VEDIOURLLISTURL = REQUESTURL1 + "monitors";//视频列表接口
	
	public static String SCENICNEWSURL = REQUESTURL1 + "cartebycode.list";//景区资讯url
	
	public static String NEWSDATEURL = REQUESTURL1 + "cartedate.list";//景区资讯按日期分组
	
	public static String NEWSTOPICURL = REQUESTURL1 + "scenicTopic.list";//景区资讯专题分区
	
	public static String NEWSCITYURL = REQUESTURL1 + "citystatesic.list";//景区资讯按城市分组
	
	public static String CITYSTATEURL = REQUESTURL1 + "countByCity";//景区按城市分组的数目
	
	public static String SCENICTYPEURL = REQUESTURL1 + "scenictype.list";//景区列表按分类查询
	
	public static String JOURNEYSCENICURL = REQUESTURL1 + "toursScenic.list";//旅行社组织全域旅游的地图引导
	
	public static String CARTEANALYZEURL = REQUESTURL1 + "carteAnalyze.list";//更多分析
	
	/**
	 * Carries its own method query instead of using the REQUESTURL1 prefix.
	 */
	public static String RESOURCEURL = IMAGEURL + "/emergency/rest/appRes?method=resources";//基础资源资讯url

	/**
	 * These four codes, 1 through 4, each name one map resource kind, and comparisons against them
	 * rely on the values staying distinct.
	 */
	public static final byte TYPE_SCENIC = 1;

	public static final byte TYPE_HOTEL = 2;

	public static final byte TYPE_AGENCY = 3;

	public static final byte TYPE_BUS = 4;
	
	// 查询条件存储key
	public static String SEARCH4SCENERYMAP = "map_scenery_keys";//地图景区

	/**
	 * Each search key must differ from every other key, otherwise two lists would read and write
	 * the same stored search conditions.
	 */
	public static String SEARCH4HOTELMAP = "map_hotel_keys";

	public static String SEARCH4AGENCYMAP = "map_agency_keys";

	public static String SEARCH4BUSMAP = "map_bus_keys";

	public static String SEARCH4BUS = "bus_keys";// 巴士列表
	
	public static String SEARCH4SCENERY = "scenery_keys";// 景区列表

	public static String SEARCH4HOTEL = "hotel_keys";// 酒店列表
	
	public static String SEARCH4AGENCY = "agency_keys";// 旅行社列表
	
	public static String SEARCH4LEADER = "leader_keys";// 领队列表
	
	public static String SEARCH4GUIDE = "guide_keys";// 导游列表
	
	public static String SEARCH4TOURTEAM = "tour_team_keys";// 旅行社团队列表
	
	public static String SEARCH4WEATHER = "weather_scenic_keys";// 天气搜索
	
	public static String SEARCH4SCENICWEATHER = "weather_scenic_history_keys";// 景区天气搜索历史

	public static String SEARCH4VEDIO = "vedio_keys";
	
	// 条件筛选存储key
	public static String FILTER4SCENERY = "scenery_filter";

	/**
	 * Filter keys end in _filter, which keeps them apart from the _keys search entries for the
	 * same kind.
	 */
	public static String FILTER4HOTEL = "hotel_filter";
	
	public static String FILTER4LEADER = "leader_filter";
	
	public static String FILTER4GUIDE = "guide_filter";
	
	public static String FILTER4AGENCY = "agency_filter";

	/**
	 * Stored as the string "10" rather than an int, so any arithmetic on it needs parsing first.
	 */
	public static String PAGESIZE = "10";

}
