package app.clipboard.res;

import jp.gartenia.android.clipboard.R;

/**
 * Drawable resource references.
 */
public abstract class DrawableIds {
    
    /**
     * Each value is the hex in the field name: 0x7F070130 = 2131165488. The top byte 0x7F marks
     * the app package, the next byte the resource type (0x07 here), and the low 16 bits the entry.
     * The fields are not final, so they are not compile-time constants and cannot serve as switch
     * case labels.
     */
    public static int drawable7f070130 = 2131165488;
    /**
     * Passed to the notification builder in NotificationHelper.createNotification, so renaming or
     * removing it breaks that call. 0x7F07013A = 2131165498.
     */
    public static int notificationIcon = 2131165498;
    public static int drawable7f07013d = 2131165501;
    public static int drawable7f07013e = 2131165502;
    public static int drawable7f07013f = 2131165503;
    public static int drawable7f070140 = 2131165504;
    public static int drawable7f070141 = 2131165505;
    public static int drawable7f070142 = 2131165506;
    public static int drawable7f070143 = 2131165507;
    public static int drawable7f070144 = 2131165508;
    public static int drawable7f070145 = 2131165509;
    public static int drawable7f070146 = 2131165510;
    public static int drawable7f070147 = 2131165511;
    public static int drawable7f070148 = 2131165512;
    public static int drawable7f070149 = 2131165513;
    public static int drawable7f07014a = 2131165514;
    public static int drawable7f07014b = 2131165515;
    public static int drawable7f07014c = 2131165516;
    public static int drawable7f07014d = 2131165517;
    public static int drawable7f07014e = 2131165518;
    public static int drawable7f07014f = 2131165519;
    public static int drawable7f070150 = 2131165520;
    public static int drawable7f070151 = 2131165521;
    public static int drawable7f070152 = 2131165522;
    public static int drawable7f070153 = 2131165523;
    public static int drawable7f070154 = 2131165524;
    public static int drawable7f070086 = 2131165318;
    public static int drawable7f070087 = 2131165319;
    public static int drawable7f070088 = 2131165320;
    public static int drawable7f070089 = 2131165321;
    public static int drawable7f07008a = 2131165322;
    public static int drawable7f07008b = 2131165323;
    public static int drawable7f07008c = 2131165324;
    public static int drawable7f07008d = 2131165325;
    public static int drawable7f07008f = 2131165327;
    public static int drawable7f070090 = 2131165328;
    public static int drawable7f070091 = 2131165329;
    public static int drawable7f070092 = 2131165330;
    public static int drawable7f070093 = 2131165331;
    public static int drawable7f070094 = 2131165332;
    public static int drawable7f070095 = 2131165333;
    public static int drawable7f070096 = 2131165334;
    public static int drawable7f0700a8 = 2131165352;
    public static int drawable7f0700ac = 2131165356;
    public static int drawable7f0700ad = 2131165357;
    public static int drawable7f0700ae = 2131165358;
    public static int drawable7f0700af = 2131165359;
    public static int drawable7f0700b0 = 2131165360;
    public static int drawable7f0700b1 = 2131165361;
    public static int drawable7f0700b2 = 2131165362;
    public static int drawable7f0700b3 = 2131165363;
    public static int drawable7f07012f = 2131165487;
}
