/*
 * Holds 26 icon IDs and 22 banner IDs in public static int fields that a static initializer sets
 * once, when the class is first initialized. The class is abstract and has no methods, so it is
 * used only through its fields; none is final, so any code can reassign them.
 */
package permission;

// アイコンやバナーなど

public abstract class DrawableIds {

    static {
        // 色々、ドローアブルＩＤとか、drawableフォルダ内の画像ファイル

        // アプリアイコン
        iconA = 2131230735 ;
        // The block assigns fields declared further down, which Java allows for a plain
        // assignment; since those declarations carry no initializer, the values set here are the
        // ones that stay.
        iconB = 2131230794 ;
        iconC = 2131230795 ;
        iconD = 2131230796 ;
        iconE = 2131230797 ;
        iconF = 2131230798 ;
        iconG = 2131230799 ;
        iconH = 2131230800 ;
        iconI = 2131230801 ;
        iconJ = 2131230802 ;
        iconK = 2131230838 ;
        iconL = 2131231096 ;
        iconM = 2131231147 ;
        iconN = 2131231148 ;
        iconO = 2131231149 ;
        iconP = 2131231150 ;
        iconQ = 2131231151 ;
        iconR = 2131231153 ;
        iconS = 2131231154 ;
        iconT = 2131231155 ;
        iconU = 2131231156 ;
        iconV = 2131231263 ;
        iconW = 2131231264 ;
        iconX = 2131231265 ;
        iconY = 2131231266 ;
        iconZ = 2131231267 ;
        // アプリバナー
        bannerA = 2131231268 ;
        // Banner values rise by one from bannerA to bannerV, starting right after iconZ, whereas
        // the icon values have gaps, so letters cannot be mapped to IDs by offset.
        bannerB = 2131231269 ;
        bannerC = 2131231270 ;
        bannerD = 2131231271 ;
        bannerE = 2131231272 ;
        bannerF = 2131231273 ;
        bannerG = 2131231274 ;
        bannerH = 2131231275 ;
        bannerI = 2131231276 ;
        bannerJ = 2131231277 ;
        bannerK = 2131231278 ;
        bannerL = 2131231279 ;
        bannerM = 2131231280 ;
        bannerN = 2131231281 ;
        bannerO = 2131231282 ;
        bannerP = 2131231283 ;
        bannerQ = 2131231284 ;
        bannerR = 2131231285 ;
        bannerS = 2131231286 ;
        bannerT = 2131231287 ;
        bannerU = 2131231288 ;
        bannerV = 2131231289 ;

    }

    // アプリアイコン
    public static int iconA ;
    /**
     * Static initialization runs in textual order, so adding an initializer such as = 0 to any of
     * these declarations would overwrite the value set in the block above.
     */
    public static int iconB ;
    public static int iconC ;
    public static int iconD ;
    public static int iconE ;
    public static int iconF ;
    public static int iconG ;
    public static int iconH ;
    public static int iconI ;
    public static int iconJ ;
    public static int iconK ;
    public static int iconL ;
    public static int iconM ;
    public static int iconN ;
    public static int iconO ;
    public static int iconP ;
    public static int iconQ ;
    public static int iconR ;
    public static int iconS ;
    public static int iconT ;
    public static int iconU ;
    public static int iconV ;
    public static int iconW ;
    public static int iconX ;
    public static int iconY ;
    public static int iconZ ;
    // アプリバナー
    public static int bannerA ;
    /**
     * Each field here needs its own assignment in the static block, or it stays 0.
     */
    public static int bannerB ;
    public static int bannerC ;
    public static int bannerD ;
    public static int bannerE ;
    public static int bannerF ;
    public static int bannerG ;
    public static int bannerH ;
    public static int bannerI ;
    public static int bannerJ ;
    public static int bannerK ;
    public static int bannerL ;
    public static int bannerM ;
    public static int bannerN ;
    public static int bannerO ;
    public static int bannerP ;
    public static int bannerQ ;
    public static int bannerR ;
    public static int bannerS ;
    public static int bannerT ;
    public static int bannerU ;
    public static int bannerV ;

}
