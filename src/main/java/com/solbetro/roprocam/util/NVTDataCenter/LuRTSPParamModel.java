/*
 * Models one camera setting as parallel lists: device values, the device's own descriptions, and
 * localized labels, plus an index for the current choice. The constructor turns an incoming
 * setting name into an identifier through identifyDict, takes a display title from
 * nameLocalizableDict, and translates each description through localizableDict. All three tables
 * are static, built on their first call, and kept for the life of the process; two of them read
 * strings from the Context stored by initContext, so initContext has to run before the first model
 * is built. Static factory methods build fixed option lists for known settings.
 */
package com.solbetro.roprocam.util.NVTDataCenter;

import android.content.Context;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuRTSPParamModel {

    /**
     * Command number passed in by the caller; the factory methods below supply it.
     */
    public int cmd = 0;
    public String name = "";
    public String nameDescrib ="";
    /**
     * Values the device expects, kept parallel to paramDevDescribArr: position i in one list
     * describes position i in the other.
     */
    public List<String> paramValueArr;
    public List<String> paramDevDescribArr;
    /**
     * Labels for display, built in the constructor with the same length and order as
     * paramDevDescribArr.
     */
    public List<String> paramLocalDescribArr;
    /**
     * Position in paramValueArr of the current choice. It starts at 0, so a new model reports its
     * first option until setCurValue finds a match.
     */
    public int curIndex = 0;
    private String curValue = "";
    private String curDescrib = "";
    /**
     * True only for two-option settings whose raw descriptions are ON/OFF or 1/0. It is computed
     * once in the constructor.
     */
    public boolean isSwitch = false;
    /**
     * Shared by every instance and read by the lazily built tables. Once a table is built, a later
     * initContext call does not rebuild it.
     */
    private static Context m_ctx;
    public static void initContext(Context ctx){
        m_ctx = ctx;
    }

    //初始化参数
    public LuRTSPParamModel(final int cmd,final String name,final List<String> paramValueArr,final List<String> paramDevDescribArr) {
        this.cmd = cmd;
        // Names that are keys in identifyDict are replaced by their identifier. For example,
        // "Resolution" becomes "MOVIE_SIZE". Any other name, such as "PHOTO_SIZE", is kept as it
        // is.
        if(identifyDict(m_ctx).containsKey(name)){
            this.name = identifyDict(m_ctx).get(name);
        }else{
            this.name = name;
        }

        // The lookup uses the mapped name. "MOVIE_SIZE" gets the luxiang_fenbianlv string, while
        // "EV" has no entry and its title stays "EV".
        if(nameLocalizableDict(m_ctx).containsKey(this.name)){
            this.nameDescrib = nameLocalizableDict(m_ctx).get(this.name);
        }else{
            this.nameDescrib = this.name;
        }

        this.paramValueArr = paramValueArr;
        this.paramDevDescribArr = paramDevDescribArr;
        // && binds tighter than ||, so the test reads: size is 2 AND ((ON and OFF) OR (1 and 0)).
        // For example, ["OFF","ON"] gives true, and ["NTSC","PAL"] gives false.
        this.isSwitch = paramDevDescribArr.size() == 2 &&
                        (paramDevDescribArr.contains("ON") && paramDevDescribArr.contains("OFF") || paramDevDescribArr.contains("1") && paramDevDescribArr.contains("0"));
        // Calling this before initContext makes the first build read strings from a null Context.
        Map<String, String> dict = localizableDict(m_ctx);
        List<String> arr = new ArrayList<>();
        // A description with no table entry is shown unchanged. For example, "20M" stays "20M",
        // while "OFF" becomes the dev_setting_level_close string.
        for(int i = 0;i < paramDevDescribArr.size();i++){
            String desc = dict.get(paramDevDescribArr.get(i));
            if (desc == null){
                desc = paramDevDescribArr.get(i);
            }
            arr.add(desc);
        }
        this.paramLocalDescribArr = arr;
    }

    //索引
    public int indexForValue(String value) {
        // An unknown value also returns 0, which cannot be told apart from a match on the first
        // option. With duplicate values, the first occurrence wins.
        if (paramValueArr.contains(value)) {
            return paramValueArr.indexOf(value);
        }

        return 0;
    }

    /**
     * An index outside the list returns an empty string instead of throwing an exception.
     */
    public String valueForIndex(int index) {
        if (index >= 0 && index < paramValueArr.size()) {
            return paramValueArr.get(index);
        }

        return "";
    }

    /**
     * This reads the localized list, so it shows translated labels for the same positions that
     * valueForIndex returns.
     */
    public String localValueForIndex(int index) {
        if (index >= 0 && index < paramLocalDescribArr.size()) {
            return paramLocalDescribArr.get(index);
        }

        return "";
    }

    public void setCurValue(String value) {

        // A null or unknown value leaves curIndex unchanged, so the previous choice stays in
        // effect.
        if (value != null && paramValueArr.contains(value)) {
            curIndex = paramValueArr.indexOf(value);
        }
    }

    /**
     * The current value is always derived from curIndex, not stored separately.
     */
    public String getCurValue() {
        return valueForIndex(curIndex);
    }

    public String getCurDescrib() {

        return  localValueForIndex(curIndex);
    }

    /**
     * This checks the raw device description at curIndex, not the value or the localized label. In
     * the record-audio model, curIndex 1 points to "ON" and returns true; curIndex 0 points to
     * "OFF" and returns false.
     */
    public boolean isPoweron() {
        if (curIndex >= 0 && curIndex < paramDevDescribArr.size()) {
            String value = paramDevDescribArr.get(curIndex);
            if (value.equals("ON") || value.equals("1")) {
                return true;
            }

            return false;
        }

        return false;
    }

    //参数关键映射
    static public String g_rtsp_identify_movie_wdr = "MOVIE_WDR";
    static public String g_rtsp_identify_photo_size = "PHOTO_SIZE";
    static public String g_rtsp_identify_movie_size = "MOVIE_SIZE";
    static public String g_rtsp_identify_movie_cycle_rec = "MOVIE_CYCLIC_REC";
    static public String g_rtsp_identify_exposure = "EV";
    static public String g_rtsp_identify_motion_detect = "MOVIE_MOTION_DET";
    static public String g_rtsp_identify_record_audio = "MOVIE_AUDIO";
    static public String g_rtsp_identify_movie_dateimprint = "MOVIE_DATEIMPRINT";
    static public String g_rtsp_identify_gsensor = "GSENSOR";
    static public String g_rtsp_identify_language = "LANGUAGE";
    static public String g_rtsp_identify_tvmode = "TV_MODE";
    static public String g_rtsp_identify_frequency = "FREQUENCY";
    static public String g_rtsp_identify_parking = "PARK_GUARD";
    /**
     * This identifier equals its own display key in identifyDict, so "Parking Record" maps to
     * itself.
     */
    static public String g_rtsp_identify_timelapse = "Parking Record";
    static public String g_rtsp_identify_adas = "ADAS";
    static public String g_rtsp_identify_auto_poweroff = "AUTO_POWER_OFF";
    static public String g_rtsp_identify_motion_level = "Motion Level";
    static public String g_rtsp_identify_motion_time = "Motion Time";
    static public String g_rtsp_identify_screen_saver = "SCREEN_SAVER";

    static private Map<String, String> g_identifyDict = null;

    /**
     * The context argument is not read here, so this table can be built before initContext. The
     * hunting-mode identifiers used below are declared further down, but static fields are set
     * when the class is initialized, before any call can reach this method.
     */
    static public Map<String, String> identifyDict(final Context context) {

        if (g_identifyDict == null) {
            g_identifyDict = new HashMap<>();
            // Keys are the names a device may report. Values are the identifiers that the other
            // tables and the factory methods use.
            g_identifyDict.put("WDR", g_rtsp_identify_movie_wdr);
            g_identifyDict.put("Photo Size", g_rtsp_identify_photo_size);
            g_identifyDict.put("Resolution", g_rtsp_identify_movie_size);
            g_identifyDict.put("Looprecording", g_rtsp_identify_movie_cycle_rec);
            g_identifyDict.put("Exposure", g_rtsp_identify_exposure);
            g_identifyDict.put("Motion Detection", g_rtsp_identify_motion_detect);
            g_identifyDict.put("Record Audio", g_rtsp_identify_record_audio);
            g_identifyDict.put("Date Stamp", g_rtsp_identify_movie_dateimprint);
            g_identifyDict.put("Gsensor", g_rtsp_identify_gsensor);
            g_identifyDict.put("Language", g_rtsp_identify_language);
            g_identifyDict.put("TV Mode", g_rtsp_identify_tvmode);
            g_identifyDict.put("Frequency", g_rtsp_identify_frequency);
            g_identifyDict.put("Parking Monitor", g_rtsp_identify_parking);
            g_identifyDict.put("Parking Record", g_rtsp_identify_timelapse);

            // These keys already equal their identifiers, so the lookup returns the same text.
            g_identifyDict.put("HUNTING_MODE", g_rtsp_identify_hunting_mode);
            g_identifyDict.put("VIDEO_LENGTH", g_rtsp_identify_video_length);
            g_identifyDict.put("PHOTO_INTERVAL", g_rtsp_identify_photo_interval);
            g_identifyDict.put("PHOTO_TIMELAPSE", g_rtsp_identify_photo_timelapse);
            g_identifyDict.put("ISO", g_rtsp_identify_iso);
            g_identifyDict.put("PIR_SENSITIVITY", g_rtsp_identify_pir_sensitivity);
        }

        return g_identifyDict;
    }

    static private Map<String, String> g_localizableDict = null;

    /**
     * Lookups are case-sensitive, which is why several spellings of the same level ("LOW" and
     * "Low", "MIDDLE", "Medium" and "MED") are entered separately.
     */
    static public Map<String, String> localizableDict(final Context context) {

        if (g_localizableDict == null) {
            g_localizableDict = new HashMap<>();

            // "OFF", "0" and "MUTE" all show the same dev_setting_level_close label.
            g_localizableDict.put("OFF", context.getString(R.string.dev_setting_level_close));
            g_localizableDict.put("0", context.getString(R.string.dev_setting_level_close));
            g_localizableDict.put("MUTE", context.getString(R.string.dev_setting_level_close));

            g_localizableDict.put("LOW", context.getString(R.string.dev_setting_level_low));
            g_localizableDict.put("Low", context.getString(R.string.dev_setting_level_low));

            g_localizableDict.put("MIDDLE", context.getString(R.string.dev_setting_level_medium));
            g_localizableDict.put("Medium", context.getString(R.string.dev_setting_level_medium));
            g_localizableDict.put("MED", context.getString(R.string.dev_setting_level_medium));

            g_localizableDict.put("HIGH", context.getString(R.string.dev_setting_level_high));
            g_localizableDict.put("High", context.getString(R.string.dev_setting_level_high));

            // Count 1 uses the singular resource and counts 2 and up use the plural. For example,
            // "5Min" becomes "5" followed by global_minutes.
            g_localizableDict.put("1Min", String.format("1%s", context.getString(R.string.global_minute)));
            String minute_fmt = "%dMin";
            // Covers "2Min" through "60Min". Higher counts have no entry and show raw.
            for (int i = 2; i <= 60; i++) {
                String key = String.format(minute_fmt, i);
                g_localizableDict.put(key, String.format("%d%s", i, context.getString(R.string.global_minutes)));
            }

            g_localizableDict.put("1Hour", String.format("1%s", context.getString(R.string.global_hour)));
            String hour_fmt = "%dHour";
            // Covers "2Hour" through "24Hour".
            for (int i = 2; i <= 24; i++) {
                String key = String.format(hour_fmt, i);
                g_localizableDict.put(key, String.format("%d%s", i, context.getString(R.string.global_hours)));
            }

            g_localizableDict.put("1S", String.format("1%s", context.getString(R.string.global_second)));
            String second_fmt = "%dS";
            // Covers "2S" through "90S", which includes every video-length option below.
            for (int i = 2;i<=90;i++) {
                String key = String.format(second_fmt, i);
                g_localizableDict.put(key, String.format("%d%s", i, context.getString(R.string.global_seconds)));
            }

            g_localizableDict.put("Photo", context.getString(R.string.lu_hunting_mode_photo));
            g_localizableDict.put("Video", context.getString(R.string.lu_hunting_mode_video));
            g_localizableDict.put("Photo+Video", context.getString(R.string.lu_hunting_mode_photovideo));
            g_localizableDict.put("Timelapse", context.getString(R.string.lu_hunting_mode_timelapse));
        }

        return g_localizableDict;
    }

    static private Map<String,String> g_nameLocalizableDict = null;
    /**
     * Only the identifiers listed here get a translated title. Every other setting keeps its
     * identifier as nameDescrib.
     */
    static public Map<String, String> nameLocalizableDict(final Context context) {

        if (g_nameLocalizableDict == null) {
            g_nameLocalizableDict = new HashMap<>();

            //通用
            g_nameLocalizableDict.put(g_rtsp_identify_photo_size, context.getString(R.string.paizhao_fenbianlv));
            g_nameLocalizableDict.put(g_rtsp_identify_movie_size, context.getString(R.string.luxiang_fenbianlv));
            g_nameLocalizableDict.put(g_rtsp_identify_record_audio,  context.getString(R.string.yinping));

            //Lu自定义
            g_nameLocalizableDict.put(g_rtsp_identify_hunting_mode, context.getString(R.string.lu_hunting_mode));
            g_nameLocalizableDict.put(g_rtsp_identify_video_length, context.getString(R.string.lu_video_length));
            g_nameLocalizableDict.put(g_rtsp_identify_photo_interval, context.getString(R.string.lu_photo_interval));
            g_nameLocalizableDict.put(g_rtsp_identify_photo_timelapse, context.getString(R.string.lu_photo_timelapse));
            g_nameLocalizableDict.put(g_rtsp_identify_iso, context.getString(R.string.lu_iso_title));
            g_nameLocalizableDict.put(g_rtsp_identify_pir_sensitivity, context.getString(R.string.lu_pir_sensitivity));
        }

        return g_nameLocalizableDict;
    }

    /**
     * Three photo sizes keyed "0" to "2". "PHOTO_SIZE" is not a key in identifyDict, so it passes
     * through unchanged and takes its title from nameLocalizableDict.
     */
    static public LuRTSPParamModel localPhotoResModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("20M");

        valueArr.add("1");
        describArr.add("16M");

        valueArr.add("2");
        describArr.add("12M");

        LuRTSPParamModel model = new LuRTSPParamModel(1002, g_rtsp_identify_photo_size, valueArr, describArr);

        return model;
    }

    /**
     * Describes video resolutions. None of the descriptions has a localizableDict entry, so the
     * labels stay "1080P", "720P" and "WVGA".
     */
    static public LuRTSPParamModel localVideoResModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("1080P");

        valueArr.add("1");
        describArr.add("720P");

        valueArr.add("2");
        describArr.add("WVGA");


        LuRTSPParamModel model = new LuRTSPParamModel(2002, g_rtsp_identify_movie_size, valueArr, describArr);

        return model;
    }

    /**
     * Four loop-recording options. Only "OFF" at value "0" is translated.
     */
    static public LuRTSPParamModel localCycleRecordModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();


        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("1MIN");

        valueArr.add("2");
        describArr.add("3MIN");

        valueArr.add("3");
        describArr.add("5MIN");

        LuRTSPParamModel model = new LuRTSPParamModel(2003, g_rtsp_identify_movie_cycle_rec, valueArr, describArr);

        return model;
    }

    /**
     * Has exactly the descriptions OFF and ON, so isSwitch is true and isPoweron reports the "1"
     * option as on.
     */
    static public LuRTSPParamModel localRecordAudioModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("ON");

        LuRTSPParamModel model = new LuRTSPParamModel(2007, g_rtsp_identify_record_audio, valueArr, describArr);

        return model;
    }

    /**
     * Also an OFF/ON pair, so the model is treated as a switch.
     */
    static public LuRTSPParamModel localMovieTimestampModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("ON");


        LuRTSPParamModel model = new LuRTSPParamModel(2008, g_rtsp_identify_movie_dateimprint, valueArr, describArr);

        return model;
    }

    /**
     * Thirteen steps run from "0" = +2.0 down to "12" = -2.0, with "6" = +0.0. "EV" has no
     * translated title, and none of the step labels is translated.
     */
    static public LuRTSPParamModel localExposureModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("+2.0");

        valueArr.add("1");
        describArr.add("+5/3");

        valueArr.add("2");
        describArr.add("+4/3");

        valueArr.add("3");
        describArr.add("+1.0");

        valueArr.add("4");
        describArr.add("+2/3");

        valueArr.add("5");
        describArr.add("+1/3");

        valueArr.add("6");
        describArr.add("+0.0");

        valueArr.add("7");
        describArr.add("-1/3");

        valueArr.add("8");
        describArr.add("-2/3");

        valueArr.add("9");
        describArr.add("-1.0");

        valueArr.add("10");
        describArr.add("-4/3");

        valueArr.add("11");
        describArr.add("-5/3");

        valueArr.add("12");
        describArr.add("-2.0");


        LuRTSPParamModel model = new LuRTSPParamModel(2005, g_rtsp_identify_exposure, valueArr, describArr);

        return model;
    }

    /**
     * Also an OFF/ON pair, so the model is treated as a switch.
     */
    static public LuRTSPParamModel localWDRModel(final int cmdid){
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("ON");

        LuRTSPParamModel model = new LuRTSPParamModel(2004, g_rtsp_identify_movie_wdr, valueArr, describArr);

        return model;
    }

    /**
     * Two options, but neither is ON/OFF or 1/0, so isSwitch stays false.
     */
    static public LuRTSPParamModel localTVModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("NTSC");

        valueArr.add("1");
        describArr.add("PAL");

        LuRTSPParamModel model = new LuRTSPParamModel(3009, g_rtsp_identify_tvmode, valueArr, describArr);

        return model;
    }

    /**
     * Two options, but neither is ON/OFF or 1/0, so isSwitch stays false.
     */
    static public LuRTSPParamModel localFrequencyModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("50HZ");

        valueArr.add("1");
        describArr.add("60HZ");

        LuRTSPParamModel model = new LuRTSPParamModel(3037, g_rtsp_identify_frequency, valueArr, describArr);

        return model;
    }

    /**
     * All four descriptions (OFF, LOW, MIDDLE, HIGH) have localizableDict entries, so every label
     * is translated.
     */
    static public LuRTSPParamModel localParkingModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("LOW");

        valueArr.add("2");
        describArr.add("MIDDLE");

        valueArr.add("3");
        describArr.add("HIGH");

        LuRTSPParamModel model = new LuRTSPParamModel(3038, g_rtsp_identify_parking, valueArr, describArr);

        return model;
    }

    /**
     * Uses the same four levels as the parking model, so every label is translated.
     */
    static public LuRTSPParamModel localGSensorModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();


        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("LOW");

        valueArr.add("2");
        describArr.add("MIDDLE");

        valueArr.add("3");
        describArr.add("HIGH");

        LuRTSPParamModel model = new LuRTSPParamModel(2011, g_rtsp_identify_gsensor, valueArr, describArr);

        return model;
    }


    /**
     * Identifiers for the hunting-camera settings. They are used as keys in identifyDict and
     * nameLocalizableDict.
     */
    static public String g_rtsp_identify_hunting_mode = "HUNTING_MODE";
    static public String g_rtsp_identify_video_length = "VIDEO_LENGTH";
    static public String g_rtsp_identify_photo_interval = "PHOTO_INTERVAL";
    static public String g_rtsp_identify_photo_timelapse = "PHOTO_TIMELAPSE";
    static public String g_rtsp_identify_iso = "ISO";
    static public String g_rtsp_identify_pir_sensitivity = "PIR_SENSITIVITY";


    /**
     * Value "0" means High, so the sensitivity falls as the value rises. The mixed-case "High",
     * "Medium" and "Low" each have their own table entries.
     */
    static public LuRTSPParamModel localPirSensitivityModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("High");

        valueArr.add("1");
        describArr.add("Medium");

        valueArr.add("2");
        describArr.add("Low");


        LuRTSPParamModel model = new LuRTSPParamModel(8506, g_rtsp_identify_pir_sensitivity, valueArr, describArr);

        return model;
    }

    /**
     * "Auto" and the numeric ISO steps have no localizableDict entry and are shown as given. Only
     * the title is translated.
     */
    static public LuRTSPParamModel localISOModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("Auto");

        valueArr.add("1");
        describArr.add("100");

        valueArr.add("2");
        describArr.add("200");

        valueArr.add("3");
        describArr.add("400");

        LuRTSPParamModel model = new LuRTSPParamModel(8505, g_rtsp_identify_iso, valueArr, describArr);

        return model;
    }

    /**
     * "60Min" falls inside the 2 to 60 minute range, so all four intervals are translated. "OFF"
     * uses the close label.
     */
    static public LuRTSPParamModel localPhotoTimelapseModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("OFF");

        valueArr.add("1");
        describArr.add("5Min");

        valueArr.add("2");
        describArr.add("10Min");

        valueArr.add("3");
        describArr.add("30Min");

        valueArr.add("4");
        describArr.add("60Min");

        LuRTSPParamModel model = new LuRTSPParamModel(8503, g_rtsp_identify_photo_timelapse, valueArr, describArr);

        return model;
    }

    /**
     * "1S" uses the singular second string, and "1Min" uses the singular minute string.
     */
    static public LuRTSPParamModel localPhotoIntervalModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();
        valueArr.add("0");
        describArr.add("1S");

        valueArr.add("1");
        describArr.add("5S");

        valueArr.add("2");
        describArr.add("10S");

        valueArr.add("3");
        describArr.add("30S");

        valueArr.add("4");
        describArr.add("1Min");

        // The option list depends on the current OEM. For g_oem_wct8020w, a "2Min" step is
        // inserted, so value "5" means 2Min there and 5Min otherwise, and the list has 9 entries
        // instead of 8.
        if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
            valueArr.add("5");
            describArr.add("2Min");

            valueArr.add("6");
            describArr.add("5Min");

            valueArr.add("7");
            describArr.add("10Min");

            valueArr.add("8");
            describArr.add("30Min");
        } else {
            valueArr.add("5");
            describArr.add("5Min");

            valueArr.add("6");
            describArr.add("10Min");

            valueArr.add("7");
            describArr.add("30Min");
        }

        LuRTSPParamModel model = new LuRTSPParamModel(8502, g_rtsp_identify_photo_interval, valueArr, describArr);

        return model;
    }

    /**
     * Four clip lengths from 10 to 90 seconds. All four fall inside the seconds range of
     * localizableDict.
     */
    static public LuRTSPParamModel localVideoLengthModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("10S");

        valueArr.add("1");
        describArr.add("30S");

        valueArr.add("2");
        describArr.add("60S");

        valueArr.add("3");
        describArr.add("90S");

        LuRTSPParamModel model = new LuRTSPParamModel(8501, g_rtsp_identify_video_length, valueArr, describArr);

        return model;
    }

    /**
     * Each mode description has a dedicated lu_hunting_mode string, so every label is translated.
     */
    static public LuRTSPParamModel localHuntingModeModel(final int cmdid) {
        List<String> valueArr = new ArrayList<>();
        List<String> describArr = new ArrayList<>();

        valueArr.add("0");
        describArr.add("Photo");

        valueArr.add("1");
        describArr.add("Video");

        valueArr.add("2");
        describArr.add("Photo+Video");

        valueArr.add("3");
        describArr.add("Timelapse");

        LuRTSPParamModel model = new LuRTSPParamModel(8500, g_rtsp_identify_hunting_mode, valueArr, describArr);

        return model;
    }

}
