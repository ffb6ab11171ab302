/*
 * Maps channel-id strings to upper-case channel names through a single lazily created instance.
 * getInstance builds the object on first use, and its constructor fills the shared static table;
 * getChannel only reads that table, so a lookup returns a name only after getInstance has run the
 * constructor at least once. Both public methods first ask PatchProxy whether a patch handles the
 * call and, if so, return the patch's result instead of running their own body.
 */
package com.bribenex.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {
	/**
	 * Passed to each PatchProxy.proxy call in this class; the normal method body runs only when
	 * that call reports isSupported as false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Static table filled only by the constructor; keys are four-digit id strings and values are
	 * names. Two keys, 1000 and 1122, map to the same name, so a name does not identify a single
	 * id.
	 */
	private static final Map<String, String> CHANNEL_MAP = new HashMap<>();
	
	private static ChannelUtils instance;
	
	/**
	 * Creates the instance on the first call that no patch handles and returns that same object on
	 * later calls; creating it is what loads CHANNEL_MAP.
	 */
	public static ChannelUtils getInstance(){
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 179, new Class[0], ChannelUtils.class);
		if (result.isSupported) {
			return (ChannelUtils) result.result;
		}
		if(instance == null){
			instance = new ChannelUtils();
		}
		return instance;
	}
	
	/**
	 * Each put writes into the static map, so building a second instance would only rewrite the
	 * same entries. The ids are not contiguous: 2000 and 2010 are mixed into the 1000 range, and
	 * ids such as 1044 to 1047 have no entry.
	 */
	private ChannelUtils(){
		CHANNEL_MAP.put("1000", "HUAQING");
		CHANNEL_MAP.put("1001", "QIHOO");
		CHANNEL_MAP.put("1002", "XIAOMI");
		CHANNEL_MAP.put("1003", "BAIDU");
		CHANNEL_MAP.put("1004", "SOGOU");
		CHANNEL_MAP.put("1005", "WANDOUJIA");
		CHANNEL_MAP.put("1006", "UC");
		CHANNEL_MAP.put("1007", "HUAWEI");
		CHANNEL_MAP.put("1008", "LENOVO");
		CHANNEL_MAP.put("1009", "OPPO");
		CHANNEL_MAP.put("1010", "GIONEE");
		CHANNEL_MAP.put("1011", "COOLPAD");
		CHANNEL_MAP.put("1012", "VIVO");
		CHANNEL_MAP.put("1013", "MEIZU");
		CHANNEL_MAP.put("1014", "HTC");
		CHANNEL_MAP.put("1015", "YOUKU");
		CHANNEL_MAP.put("1016", "PPS");
		CHANNEL_MAP.put("1017", "ANZHI");
		CHANNEL_MAP.put("1018", "PIPAW");
		CHANNEL_MAP.put("1019", "APPCHINA");
		CHANNEL_MAP.put("1020", "DANG");
		CHANNEL_MAP.put("1021", "MUZHIWAN");
		CHANNEL_MAP.put("2000", "KUAIFA");
		CHANNEL_MAP.put("1022", "ITOOLS");
		CHANNEL_MAP.put("1023", "Nduo");
		CHANNEL_MAP.put("1024", "4399");
		CHANNEL_MAP.put("1025", "YOUMI");
		CHANNEL_MAP.put("1026", "MUMAYI");
		CHANNEL_MAP.put("1027", "JIFENG");
		CHANNEL_MAP.put("1028", "YONGLONG");
		CHANNEL_MAP.put("1029", "YOUYOU");
		CHANNEL_MAP.put("1030", "SINA");
		CHANNEL_MAP.put("1031", "KUGOU");
		CHANNEL_MAP.put("1032", "XUNLEI");
		CHANNEL_MAP.put("1033", "PPTV");
		CHANNEL_MAP.put("1034", "KUWO");
		CHANNEL_MAP.put("1035", "BAOFENG");
		CHANNEL_MAP.put("1036", "LETV");
		CHANNEL_MAP.put("1037", "UUCUN");
		CHANNEL_MAP.put("1038", "KAOPU");
		CHANNEL_MAP.put("1039", "ZHUOYI");
		CHANNEL_MAP.put("1040", "PAOJIAO");
		CHANNEL_MAP.put("1041", "XXZHUSHOU");
		CHANNEL_MAP.put("1042", "GOOGLE");
		CHANNEL_MAP.put("1043", "TENCENT");
		CHANNEL_MAP.put("1048", "SAMSUNG");
		CHANNEL_MAP.put("1049", "DOUYU");
		CHANNEL_MAP.put("1050", "JRTT");
		CHANNEL_MAP.put("1051", "NUBIA");
		CHANNEL_MAP.put("1060", "YESHEN");
		CHANNEL_MAP.put("1061", "ITOOLS_ANDROID");
		CHANNEL_MAP.put("1062", "LEYOU");
		CHANNEL_MAP.put("1063", "PAIPAI");
		CHANNEL_MAP.put("1064", "XIAO7");
		CHANNEL_MAP.put("1065", "BENSJ");
		CHANNEL_MAP.put("1066", "GAMEFAN");
		CHANNEL_MAP.put("1067", "91A");
		CHANNEL_MAP.put("1068", "AIWAN");
		CHANNEL_MAP.put("1069", "DIANYOU");
        CHANNEL_MAP.put("2010", "YIJIE");
        CHANNEL_MAP.put("1070", "QSZS");
        CHANNEL_MAP.put("1071", "IFENG");
        CHANNEL_MAP.put("1072", "57K");
        CHANNEL_MAP.put("1073", "AILEYOU");
        CHANNEL_MAP.put("1074", "LEHAIHAI");
        CHANNEL_MAP.put("1076", "TIEXIE");
        CHANNEL_MAP.put("1077", "HANFENG");
        CHANNEL_MAP.put("1078", "YAOWANG");
        CHANNEL_MAP.put("1079", "MIGU");
        CHANNEL_MAP.put("1125", "MEITU");
        CHANNEL_MAP.put("1130", "MUMU");
        CHANNEL_MAP.put("1122", "HUAQING");
        CHANNEL_MAP.put("1131", "PLAY800");
        CHANNEL_MAP.put("1132", "JRYX");
	}
	
	/**
	 * Returns "" for null or empty input, the mapped name for a known id, and null for any other
	 * id, because HashMap.get yields null on a missing key. For example, "1009" gives its name and
	 * "9999" gives null. Matching is exact, so " 1009" with a leading space also gives null.
	 */
	public String getChannel(String channelId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{channelId}, this, changeQuickRedirect, false, 180, new Class[]{String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		if(channelId == null || "".equals(channelId)) {
			return "";
		}else {
			return CHANNEL_MAP.get(channelId);
		}
	}
	
}
