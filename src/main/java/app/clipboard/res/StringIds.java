package app.clipboard.res;

import jp.gartenia.android.clipboard.R;

/**
 * String resource references.
 */
public abstract class StringIds {
    
    /**
     * String ids of type 0x10; each value is the hex in its name, e.g. 0x7F100045 = 2131755077.
     * Declarations are interleaved from two ranges, and their order carries no meaning.
     */
    public static int string7f100045 = 2131755077;
    public static int string7f100139 = 2131755321;
    public static int string7f100046 = 2131755078;
    public static int string7f10013e = 2131755326;
    public static int string7f100047 = 2131755079;
    /**
     * The five stringTime entries are formatted with one int argument, the age count. Each string
     * needs at most one placeholder, since a second one has no argument and makes the format call
     * throw.
     */
    public static int stringTimeMinutes = 2131755331;
    public static int string7f100048 = 2131755080;
    public static int stringTimeHours = 2131755332;
    public static int string7f100049 = 2131755081;
    public static int stringTimeDays = 2131755333;
    public static int string7f10004a = 2131755082;
    public static int stringTimeMonths = 2131755334;
    public static int string7f10004b = 2131755083;
    public static int string7f100147 = 2131755335;
    public static int string7f10004c = 2131755084;
    public static int string7f100148 = 2131755336;
    public static int string7f10004d = 2131755085;
    public static int string7f100149 = 2131755337;
    public static int string7f10004e = 2131755086;
    public static int string7f10014a = 2131755338;
    public static int string7f10004f = 2131755087;
    public static int string7f10014b = 2131755339;
    public static int string7f100050 = 2131755088;
    /**
     * Years sits at 0x151, apart from minutes through months at 0x143 to 0x146.
     */
    public static int stringTimeYears = 2131755345;
    public static int string7f100051 = 2131755089;
    /**
     * Shown as a toast after a row is copied, when the copy_message preference is on (default on).
     */
    public static int stringCopyMessage = 2131755346;
    public static int string7f100052 = 2131755090;
    public static int string7f100156 = 2131755350;
    public static int string7f100053 = 2131755091;
    public static int string7f100159 = 2131755353;
    public static int string7f100054 = 2131755092;
    public static int string7f10015a = 2131755354;
    public static int string7f100055 = 2131755093;
    public static int string7f10015b = 2131755355;
    public static int string7f100056 = 2131755094;
    public static int string7f10015c = 2131755356;
    public static int string7f100057 = 2131755095;
    public static int string7f100161 = 2131755361;
    public static int string7f100058 = 2131755096;
    public static int string7f100162 = 2131755362;
    public static int string7f100059 = 2131755097;
    public static int string7f100163 = 2131755363;
    public static int string7f10005a = 2131755098;
    public static int string7f100165 = 2131755365;
    public static int string7f10005b = 2131755099;
    public static int string7f100166 = 2131755366;
    public static int string7f10005c = 2131755100;
    public static int string7f100167 = 2131755367;
    public static int string7f10005d = 2131755101;
    public static int string7f100168 = 2131755368;
    public static int string7f10005e = 2131755102;
    public static int string7f100169 = 2131755369;
    public static int string7f10001d = 2131755037;
    public static int string7f10005f = 2131755103;
    public static int string7f100173 = 2131755379;
    public static int string7f10002c = 2131755052;
    public static int string7f100060 = 2131755104;
    public static int string7f100175 = 2131755381;
    public static int string7f10002d = 2131755053;
    public static int string7f100061 = 2131755105;
    public static int string7f100176 = 2131755382;
    public static int string7f10002e = 2131755054;
    public static int string7f100062 = 2131755106;
    public static int string7f10017b = 2131755387;
    public static int string7f10002f = 2131755055;
    public static int string7f100063 = 2131755107;
    public static int string7f100030 = 2131755056;
    public static int string7f100064 = 2131755108;
    public static int string7f100031 = 2131755057;
    /**
     * Name and description of the notification channel, read on every createNotification call. A
     * changed translation therefore updates the existing channel's texts.
     */
    public static int stringChannelName = 2131755118;
    public static int string7f100032 = 2131755058;
    public static int stringChannelDescription = 2131755119;
    public static int string7f100033 = 2131755059;
    /**
     * Title and body text of the notification built by createNotification.
     */
    public static int stringNotifTitle = 2131755120;
    public static int string7f100034 = 2131755060;
    public static int stringNotifText = 2131755121;
    public static int string7f100035 = 2131755061;
    public static int string7f1000b1 = 2131755185;
    public static int string7f100036 = 2131755062;
    public static int string7f1000b2 = 2131755186;
    public static int string7f100037 = 2131755063;
    public static int string7f1000b4 = 2131755188;
    public static int string7f100038 = 2131755064;
    public static int string7f100107 = 2131755271;
    public static int string7f100039 = 2131755065;
    public static int string7f100108 = 2131755272;
    public static int string7f10003a = 2131755066;
    public static int string7f100125 = 2131755301;
    public static int string7f10003b = 2131755067;
    public static int string7f100126 = 2131755302;
    public static int string7f10003c = 2131755068;
    public static int string7f100127 = 2131755303;
    public static int string7f10003d = 2131755069;
    public static int string7f100128 = 2131755304;
    public static int string7f10003e = 2131755070;
    public static int string7f10012a = 2131755306;
    public static int string7f10003f = 2131755071;
    public static int string7f10012d = 2131755309;
    public static int string7f100040 = 2131755072;
    public static int string7f10012e = 2131755310;
    public static int string7f100041 = 2131755073;
    public static int string7f100134 = 2131755316;
    public static int string7f100042 = 2131755074;
    public static int string7f100135 = 2131755317;
    public static int string7f100043 = 2131755075;
    public static int string7f100136 = 2131755318;
    public static int string7f100044 = 2131755076;
    public static int string7f100137 = 2131755319;
}
