/*
 * Checks the rules the settings screen rests on: ParseXml turning camera replies into numbers,
 * strings and parameter models, the option lists and lookups of LuRTSPParamModel's local models,
 * and what HttpUtils returns with and without a camera. setUp hands LuRTSPParamModel the
 * application context before any model is built, since the local models' English labels are
 * checked. Tests that need a camera start and stop their own.
 */
package com.solbetro.roprocam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import standin.CameraStandIn;
import x1.Studio.Xml.ParseXml;

/** The rules that the settings screen rests on: reply parsing, parameter models and fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class ParamRulesTest {

    @Before
    public void setUp() {
        LuRTSPParamModel.initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void statusValueAndStringReplies() {
        ParseXml parser = new ParseXml();
        // readStringXmlOut gives Value when Status is 0, the Status itself when it is not 0 (as
        // with -21), and -1 when there is no Status, including for an empty reply.
        assertEquals(1, parser.readStringXmlOut("<Function><Cmd>2016</Cmd><Status>0</Status><Value>1</Value></Function>"));
        assertEquals(-21, parser.readStringXmlOut("<Function><Status>-21</Status><Value>1</Value></Function>"));
        assertEquals(-1, parser.readStringXmlOut("<Function><Value>1</Value></Function>"));
        assertEquals(-1, parser.readStringXmlOut(""));
        // The long variant keeps values past the int range: 8589934592 is 2^33.
        assertEquals(8589934592L, (long) parser.readStringXmlOutLong("<Function><Status>0</Status><Value>8589934592</Value></Function>"));
        // The String field is trimmed, and it is read only when it comes after Status; a String
        // before Status gives "".
        assertEquals("V1", parser.readStringXmlOutString("<Function><Status>0</Status><String> V1 </String></Function>"));
        assertEquals("", parser.readStringXmlOutString("<Function><String>V1</String><Status>0</Status></Function>"));
        // parse maps each Cmd to the Status after it. A Status that comes before any Cmd is stored
        // under -1, so this reply gives -1→9, 2002→1 and 8502→4.
        Map<Integer, Integer> status = ParseXml.parse("<Function><Status>9</Status><Cmd>2002</Cmd><Status>1</Status><Cmd>8502</Cmd><Status>4</Status></Function>");
        assertEquals(Integer.valueOf(9), status.get(-1));
        assertEquals(Integer.valueOf(1), status.get(2002));
        assertEquals(Integer.valueOf(4), status.get(8502));
    }

    /**
     * Builds one reply item with two options, 1080P at index 0 and 720P at index 1.
     */
    private static String item(int cmd, String name) {
        return "<Item><Cmd>" + cmd + "</Cmd><Name>" + name + "</Name><MenuList>"
                + "<Option><Id>1080P</Id><Index>0</Index></Option><Option><Id>720P</Id><Index>1</Index></Option>"
                + "</MenuList></Item>";
    }

    @Test
    public void basicSettingsKeepBoth2003And8104OnlyUnderDifferentNames() {
        // 2003 is keyed as MOVIE_SIZE and 8104 named "Photo Size" as PHOTO_SIZE, while 8502 keeps
        // its own name. The option indexes become the values and the option ids become the device
        // labels.
        Map<String, LuRTSPParamModel> both = ParseXml.parseBasicSetting("<LIST>" + item(2003, "Resolution") + item(8104, "Photo Size") + item(8502, "PHOTO_INTERVAL") + "</LIST>");
        assertEquals(2003, both.get("MOVIE_SIZE").cmd);
        assertEquals(8104, both.get("PHOTO_SIZE").cmd);
        assertEquals(Arrays.asList("0", "1"), both.get("PHOTO_INTERVAL").paramValueArr);
        assertEquals(Arrays.asList("1080P", "720P"), both.get("PHOTO_INTERVAL").paramDevDescribArr);
        // When 8104 and 2003 are both named "Resolution", both map to MOVIE_SIZE, and 2003 wins
        // even though it comes second. 8104 alone under that name still fills MOVIE_SIZE.
        Map<String, LuRTSPParamModel> same = ParseXml.parseBasicSetting("<LIST>" + item(8104, "Resolution") + item(2003, "Resolution") + "</LIST>");
        assertEquals(1, same.size());
        assertEquals(2003, same.get("MOVIE_SIZE").cmd);
        assertEquals(8104, ParseXml.parseBasicSetting("<LIST>" + item(8104, "Resolution") + "</LIST>").get("MOVIE_SIZE").cmd);
    }

    @Test
    public void modelLabelsSwitchesAndLookups() {
        LuRTSPParamModel timelapse = LuRTSPParamModel.localPhotoTimelapseModel(1);
        assertEquals(Arrays.asList("Off", "5 minutes", "10 minutes", "30 minutes", "60 minutes"), timelapse.paramLocalDescribArr);
        assertEquals("Time lapse interval", timelapse.nameDescrib);
        assertEquals("1080P", LuRTSPParamModel.localVideoResModel(1).localValueForIndex(0));
        assertEquals("1 second", LuRTSPParamModel.localPhotoIntervalModel(1).localValueForIndex(0));

        // The audio model is a switch that starts off. Setting "1" turns it on, and "7" leaves
        // getCurValue at "1".
        LuRTSPParamModel audio = LuRTSPParamModel.localRecordAudioModel(1);
        assertTrue(audio.isSwitch);
        assertFalse(audio.isPoweron());
        audio.setCurValue("1");
        assertTrue(audio.isPoweron());
        audio.setCurValue("7");
        assertEquals("1", audio.getCurValue());
        assertFalse(LuRTSPParamModel.localCycleRecordModel(1).isSwitch);
        // The parking model is not a switch, so "1" does not count as on and reads as "Low".
        LuRTSPParamModel parking = LuRTSPParamModel.localParkingModel(1);
        parking.setCurValue("1");
        assertFalse(parking.isPoweron());
        assertEquals("Low", parking.getCurDescrib());

        // Lookups fall back instead of failing: an unknown value gives index 0, and index 5 (one
        // past the five timelapse entries) or -1 gives "".
        assertEquals(2, timelapse.indexForValue("2"));
        assertEquals(0, timelapse.indexForValue("9"));
        assertEquals("4", timelapse.valueForIndex(4));
        assertEquals("", timelapse.valueForIndex(5));
        assertEquals("", timelapse.localValueForIndex(-1));
    }

    @Test
    public void basicParamsFallBackToLocalDefaultsWithoutCamera() {
        // With no camera the basic parameters come from 9 local defaults, and PIR sensitivity is
        // 8506 among them.
        CameraStandIn.stop();
        Map<String, LuRTSPParamModel> params = HttpUtils.getDeviceBasicParams();
        assertEquals(9, params.size());
        assertEquals(8506, params.get(LuRTSPParamModel.g_rtsp_identify_pir_sensitivity).cmd);
    }

    @Test
    public void playUrlAndResolutionOptionsComeFromTheCamera() throws Exception {
        CameraStandIn.start();
        try {
            // The play URL reply is returned as a map of tag to text, with Status "0" and the RTSP
            // address under String.
            Map<String, String> playUrl = HttpUtils.getDevicePlayUrl();
            assertEquals("0", playUrl.get("Status"));
            assertEquals(HttpUtils.RTSP_URL, playUrl.get("String"));
            // The resolution model comes from the camera: command 2002, with values 0 to 2 and the
            // labels 1080P, 720P and WVGA.
            LuRTSPParamModel resolution = HttpUtils.getVideoResInfo();
            assertEquals(2002, resolution.cmd);
            assertEquals(LuRTSPParamModel.g_rtsp_identify_movie_size, resolution.name);
            assertEquals(Arrays.asList("0", "1", "2"), resolution.paramValueArr);
            assertEquals(Arrays.asList("1080P", "720P", "WVGA"), resolution.paramDevDescribArr);
        } finally {
            CameraStandIn.stop();
        }
    }

    @Test
    public void mainPrintsTheCameraRecordStatusReply() throws Exception {
        CameraStandIn camera = CameraStandIn.start();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what main prints, and it is put back in
        // finally before the camera stops.
        System.setOut(new PrintStream(printed, true));
        try {
            HttpUtils.main(new String[0]);
        } finally {
            System.setOut(out);
            CameraStandIn.stop();
        }
        assertTrue(printed.toString().contains("<Cmd>2016</Cmd>"));
        assertTrue(printed.toString().contains("<Value>1</Value>"));
        // main sends exactly one command, 2016, and prints the camera's reply, which has Value 1.
        assertEquals(Arrays.asList("2016"), camera.received);
    }
}
