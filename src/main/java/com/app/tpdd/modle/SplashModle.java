/*
 * Holds the app's ad settings as plain strings, reached through one lazily created shared instance
 * from getSplashModle. Callers read and overwrite values through paired getters and setters.
 * Nothing here parses, validates or persists them, so each value keeps its field default until a
 * setter runs. Switches are text such as "0" or "close", counts and the timer are numeric text,
 * and the device and region filters are delimited lists that callers must split themselves.
 */
package com.app.tpdd.modle;

import java.util.List;

public class SplashModle {
    /**
     * Cached shared instance; stays null until the first getSplashModle call creates it.
     */
    private static SplashModle instance;
    /**
     * Switch values stored as text, each starting at "0" until a setter replaces it.
     */
    private String openall="0";
    private String openaddm="0";
    private String openadbb="0";
    private String openadurl="0";

    /**
     * Account and slot ids read through the csj-prefixed accessors; each keeps its default text
     * until a setter supplies a value.
     */
    private String csjappid="YOUR_CSJ_APP_ID";
    private String csjbannerid="YOUR_CSJ_BANNER_ID";
    private String csjbanneridp="YOUR_CSJ_BANNER_ID_P";
    private String csjinterid="YOUR_CSJ_INTER_ID";
    private String csjinteridkp="YOUR_CSJ_INTER_ID_KP";
    

    /**
     * A second group of account and slot ids, read through the unsuffixed accessors.
     */
    private String appid="YOUR_GDT_APP_ID";
    private String bannerid="YOUR_GDT_BANNER_ID";
    private String splashid="YOUR_GDT_SPLASH_ID";
    private String interid="YOUR_GDT_INTER_ID";
    private String nativedtkp="YOUR_GDT_NATIVE_ID";
    private String nativedtnr="YOUR_GDT_NATIVE_ID";
    private String nativestxw="YOUR_GDT_NATIVE_STXW_ID";


    /**
     * Same keys as the group above with a Q suffix, stored separately so the two sets can differ;
     * only splashidQ starts with a default distinct from its unsuffixed twin.
     */
    private String appidQ="YOUR_GDT_APP_ID";
    private String banneridQ="YOUR_GDT_BANNER_ID";
    private String splashidQ="YOUR_GDT_SPLASH_ID_Q";
    private String interidQ="YOUR_GDT_INTER_ID";
    private String nativedtkpQ="YOUR_GDT_NATIVE_ID";
    private String nativedtnrQ="YOUR_GDT_NATIVE_ID";
    private String nativestxwQ="YOUR_GDT_NATIVE_STXW_ID";

    /**
     * More text switches, each defaulting to "0" and changed only through its own setter.
     */
    private String opena="0";
    private String openb="0";
    private String openc="0";
    private String opend="0";
    private String opene="0";
    private String openf="0";
    private String openi="0";

    /**
     * adurldm, adurlbb and adurl all start with the same address, and each can be replaced on its
     * own.
     */
    private String adurldm="http://app.dict.baidu.com/dictapp/game/game5";
    private String adurlbb="http://app.dict.baidu.com/dictapp/game/game5";
    
    private String adurl="http://app.dict.baidu.com/dictapp/game/game5";
 
    /**
     * Address of a remote text file, handed back unchanged by getGzhurl.
     */
    private String gzhurl="https://config-bucket.example/webtab/tpdqtabweb.TXT";

    /**
     * Text flag defaulting to "close"; marketgood below uses the same default.
     */
    private String downad="close";    

    /**
     * Counts held as text ("10" here, "2" for nativeadnum); a caller must parse them, e.g. with
     * Integer.parseInt, so a non-numeric value set later fails there, not in this class.
     */
    private String interidnum="10";  

    private String nativeadnum="2";
    
    private String marketgood="close";
 
 
    /**
     * Comma-separated lists of device name tokens with no spaces; the getters return the whole
     * string, so a caller matching a device must split on commas itself.
     */
    private String closenativead="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    private String closebannerad="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String splautorun="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    /**
     * Shorter comma-separated lists than the three above; these two share the same default
     * entries.
     */
    private String closespashad="google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    private String closespashnativead="google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";

    /**
     * Comma-separated mix of numeric and word tokens, so a caller cannot parse every entry as a
     * number.
     */
    private String version="25,26,huawei,honor";

    /**
     * Held as text; a caller converting it with Long.parseLong gets 600000.
     */
    private String timectl="600000";


    /**
     * Getter for opencity despite its spelling; callers read through getOpenacity while the setter
     * is setOpencity.
     */
    public String getOpenacity() {
        return opencity;
    }

    public void setOpencity(String opencity) {
        this.opencity = opencity;
    }

    /**
     * Space-separated, unlike the comma-separated device lists, so a caller must split on
     * whitespace. Each of the first two literals ends with a space, which keeps the tokens apart
     * once the three are joined. Declaring the field after its accessors is legal because methods
     * may refer to fields declared later.
     */
    private String opencity="beijing shanghai tianjin chongqing heilongjiang jilin liaoning neimenggu xinjiang gansu qinghai shanxi ningxia henan " +
            "hebei shangdong shanxi anhui hubei hunan jiangxi sichuan yunnan guangxi guangdong " +
            "xizang zhejiang hainan fujian";


    /**
     * Getter for timectl, named geTtimectl; callers must use this exact casing.
     */
    public String geTtimectl() {
        return timectl;
    }

    public void setTimectl(String timectl) {
        this.timectl = timectl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClosespashad() {
        return closespashad;
    }

    public void setClosespashad(String closespashad) {
        this.closespashad = closespashad;
    }

    public String getClosespashnativead() {
        return closespashnativead;
    }

    public void setClosespashnativead(String closespashnativead) {
        this.closespashnativead = closespashnativead;
    }

    public String getSplautorun() {
        return splautorun;
    }

    public void setSplautorun(String splautorun) {
        this.splautorun = splautorun;
    }

    public String getClosenativead() {
        return closenativead;
    }

    public void setClosenativead(String closenativead) {
        this.closenativead = closenativead;
    }

    public String getClosebannerad() {
        return closebannerad;
    }

    public void setClosebannerad(String closebannerad) {
        this.closebannerad = closebannerad;
    }

    public String getInteridnum() {
        return interidnum;
    }

    public void setInteridnum(String interidnum) {
        this.interidnum = interidnum;
    }

    public String getNativeadnum() {
        return nativeadnum;
    }

    public void setNativeadnum(String nativeadnum) {
        this.nativeadnum = nativeadnum;
    }

    public String getMarketgood() {
        return marketgood;
    }

    public void setMarketgood(String marketgood) {
        this.marketgood = marketgood;
    }


    /**
     * The accessors for downad are named OpenDownad, so a search for getDownad finds nothing.
     */
    public String getOpenDownad() {
        return downad;
    }

    public void setOpenDownad(String downad) {
        this.downad = downad;
    }

    public void setCsjappid(String csjappid) {
        this.csjappid = csjappid;
    }

    public void setCsjbannerid(String csjbannerid) {
        this.csjbannerid = csjbannerid;
    }

    public void setCsjbanneridp(String csjbanneridp) {
        this.csjbanneridp = csjbanneridp;
    }

    public void setCsjinterid(String csjinterid) {
        this.csjinterid = csjinterid;
    }

    public void setCsjinteridkp(String csjinteridkp) {
        this.csjinteridkp = csjinteridkp;
    }

    public String getCsjappid() {
        return csjappid;
    }

    public String getCsjbannerid() {
        return csjbannerid;
    }

    public String getCsjbanneridp() {
        return csjbanneridp;
    }

    public String getCsjinterid() {
        return csjinterid;
    }

    public String getCsjinteridkp() {
        return csjinteridkp;
    }


    /**
     * No initializer, so getArr returns null until setArr runs; setArr stores the caller's list
     * reference, so later changes to that list show through getArr.
     */
    private List<Integer>  arr;

    public List<Integer> getArr() {
        return arr;
    }

    public void setArr(List<Integer> arr) {
        this.arr = arr;
    }

    public String getGzhurl() {
        return gzhurl;
    }

    public void setGzhurl(String gzhurl) {
        this.gzhurl = gzhurl;
    }

    public String getOpenall() {
        return openall;
    }

    public void setOpenall(String openall) {
        this.openall = openall;
    }

    public String getOpenaddm() {
        return openaddm;
    }

    public void setOpenaddm(String openaddm) {
        this.openaddm = openaddm;
    }

    public String getOpenadbb() {
        return openadbb;
    }

    public void setOpenadbb(String openadbb) {
        this.openadbb = openadbb;
    }

    public String getOpenadurl() {
        return openadurl;
    }

    public void setOpenadurl(String openadurl) {
        this.openadurl = openadurl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getSplashid() {
        return splashid;
    }

    public void setSplashid(String splashid) {
        this.splashid = splashid;
    }

    public String getInterid() {
        return interid;
    }

    public void setInterid(String interid) {
        this.interid = interid;
    }

    public String getNativedtkp() {
        return nativedtkp;
    }

    public void setNativedtkp(String nativedtkp) {
        this.nativedtkp = nativedtkp;
    }

    public String getNativedtnr() {
        return nativedtnr;
    }

    public void setNativedtnr(String nativedtnr) {
        this.nativedtnr = nativedtnr;
    }


    public String getNativestxw() {
        return nativestxw;
    }

    public void setNativestxw(String nativestxw) {
        this.nativestxw = nativestxw;
    }



    public String getAppidQ() {
        return appidQ;
    }

    public void setAppidQ(String appidQ) {
        this.appidQ = appidQ;
    }

    public String getBanneridQ() {
        return banneridQ;
    }

    public void setBanneridQ(String banneridQ) {
        this.banneridQ = banneridQ;
    }

    public String getSplashidQ() {
        return splashidQ;
    }

    public void setSplashidQ(String splashidQ) {
        this.splashidQ = splashidQ;
    }

    public String getInteridQ() {
        return interidQ;
    }

    public void setInteridQ(String interidQ) {
        this.interidQ = interidQ;
    }

    public String getNativedtkpQ() {
        return nativedtkpQ;
    }

    public void setNativedtkpQ(String nativedtkpQ) {
        this.nativedtkpQ = nativedtkpQ;
    }

    public String getNativedtnrQ() {
        return nativedtnrQ;
    }

    public void setNativedtnrQ(String nativedtnrQ) {
        this.nativedtnrQ = nativedtnrQ;
    }

    public String getNativestxwQ() {
        return nativestxwQ;
    }

    public void setNativestxwQ(String nativestxwQ) {
        this.nativestxwQ = nativestxwQ;
    }

    public String getOpena() {
        return opena;
    }

    public void setOpena(String opena) {
        this.opena = opena;
    }

    public String getOpenb() {
        return openb;
    }

    public void setOpenb(String openb) {
        this.openb = openb;
    }

    public String getOpenc() {
        return openc;
    }

    public void setOpenc(String openc) {
        this.openc = openc;
    }

    public String getOpend() {
        return opend;
    }

    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getOpene() {
        return opene;
    }

    public void setOpene(String opene) {
        this.opene = opene;
    }

    public String getOpenf() {
        return openf;
    }

    public void setOpenf(String openf) {
        this.openf = openf;
    }

    public String getOpeni() {
        return openi;
    }

    public void setOpeni(String openi) {
        this.openi = openi;
    }

    public String getAdurldm() {
        return adurldm;
    }

    public void setAdurldm(String adurldm) {
        this.adurldm = adurldm;
    }

    public String getAdurlbb() {
        return adurlbb;
    }

    public void setAdurlbb(String adurlbb) {
        this.adurlbb = adurlbb;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    /**
     * The first call builds the instance with all field defaults and later calls return that same
     * object, so a setter's change is seen by every caller that goes through this method.
     */
    public static SplashModle getSplashModle() {
        if (instance == null) {
            instance = new SplashModle();
        }
        return instance;
    }
}
