/*
 * Parses XML reply strings with dom4j, and every parser builds a fresh document through
 * parseDocument, which turns off external entity and external DTD loading. The single-value
 * readers scan the root's direct children for a Status element and read a String or Value element
 * only when the status seen so far is 0. The other parsers sort a file listing into lists by file
 * kind, map Cmd to Status, flatten the root's child elements into a name-to-text map, or build
 * LuRTSPParamModel objects from Item entries. Each public parser catches parse and runtime errors,
 * prints the stack trace and returns a default or whatever it built before the error.
 */
package x1.Studio.Xml;

import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;
import com.solbetro.roprocam.vo.SDCardFileEntity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ParseXml {

    /**
     * 解析XML文本，不加载外部实体
     */
    private static Document parseDocument(String text) throws DocumentException {
        // A new reader is made for each call, so no parser state is shared between calls.
        SAXReader reader = new SAXReader();
        disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
        disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        return reader.read(new StringReader(text));
    }

    /**
     * A SAXException from an unsupported feature is swallowed, so parsing goes on with that
     * feature at the parser's default.
     */
    private static void disableFeature(SAXReader reader, String feature) {
        try {
            reader.setFeature(feature, false);
        } catch (SAXException e) {
            // 解析器不支持该特性时忽略
        }
    }

    /**
     * Element order matters: a String element is read only if a Status of 0 came before it. For
     * example, Status 0 then String abc returns "abc"; a String before the Status, or any nonzero
     * Status, returns "". A non-numeric Status throws, is caught, and the current value of out is
     * returned.
     */
    public String readStringXmlOutString(String xml) {
        String out = "";
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
            int status = -1;
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                String name = elm.getName();
                if (name.equals("Status")) {
                    status = Integer.parseInt(elm.getTextTrim());
                }
                if (name.equals("String") && status == 0) {
                    out = elm.getTextTrim();
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return out;
    }

    public int readStringXmlOut(String xml) {
        // out holds the status code first and is then replaced by the Value. For example, Status 0
        // then Value 5 returns 5, and Status -3 returns -3. With no Status the result is -1, and
        // with Status 0 but no Value it is 0. So a returned Value cannot be told apart from an
        // error code with the same number.
        int out = -1;
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            // 先存状态码，状态为0时取Value
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                String name = elm.getName();
                if (name.equals("Status")) {
                    out = Integer.parseInt(elm.getTextTrim());
                }
                if (name.equals("Value") && out == 0) {
                    out = Integer.parseInt(elm.getTextTrim());
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * Same rules as readStringXmlOut, parsed as long and returned boxed.
     */
    public Long readStringXmlOutLong(String xml) {
        long out = -1;
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                String name = elm.getName();
                if (name.equals("Status")) {
                    out = Long.parseLong(elm.getTextTrim());
                }
                if (name.equals("Value") && out == 0) {
                    out = Long.parseLong(elm.getTextTrim());
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return out;
    }

    @SuppressWarnings("unchecked")
    public Map<String, ArrayList<SDCardFileEntity>> readDownLoadFileFromXml(String readStringXml) {
        Map<String, ArrayList<SDCardFileEntity>> map = new HashMap<>();
        ArrayList<SDCardFileEntity> imagelist = new ArrayList<>();
        ArrayList<SDCardFileEntity> videolist = new ArrayList<>();
        ArrayList<SDCardFileEntity> lockvideolist = new ArrayList<>();
        ArrayList<SDCardFileEntity> videoviewlist = new ArrayList<>();
        ArrayList<SDCardFileEntity> gpslist = new ArrayList<>();

        try {
            Document doc = parseDocument(readStringXml);
            Element rootElt = doc.getRootElement();
            List<Element> serverlists = rootElt.elements("ALLFile");
            for (Iterator<Element> serverit = serverlists.iterator(); serverit.hasNext();) {
                Element oneServer = serverit.next();
                List<Element> dbiplists = oneServer.elements("File");
                for (Iterator<Element> dbipit = dbiplists.iterator(); dbipit.hasNext();) {
                    SDCardFileEntity ent = new SDCardFileEntity();
                    Element oneFile = dbipit.next();
                    for (Iterator<Element> it = oneFile.elementIterator(); it.hasNext();) {
                        Element elm = it.next();
                        String name = elm.getName();
                        String text = elm.getTextTrim();
                        if ("NAME".equals(name)) {
                            ent.setName(text);
                        } else if ("FPATH".equals(name)) {
                            ent.setPath(text);
                        } else if ("SIZE".equals(name)) {
                            ent.setSize(text);
                        } else if ("TIMECODE".equals(name)) {
                            ent.setTimecode(text);
                        } else if ("TIME".equals(name)) {
                            ent.setTime(text);
                        } else if ("ATTR".equals(name)) {
                            ent.setAttr(text);
                        }
                    }
                    // Files without an ATTR, or with an empty one, are left out of every list.
                    if (ent.getAttr() == null || "".equals(ent.getAttr())) {
                        continue;
                    }
                    // A non-numeric ATTR, or a missing NAME on the next line, throws. The outer
                    // catch then ends the whole parse, and the map comes back empty.
                    int intAttr = Integer.valueOf(ent.getAttr());
                    // Upper-casing makes the extension checks below case-insensitive.
                    String fileName = ent.getName().trim().toUpperCase();
                    // 属性第0位为1：加锁文件
                    if ((intAttr & 1) == 1) {
                        if (fileName.endsWith(".MOV") || fileName.endsWith(".AVI") || fileName.endsWith(".MP4")) {
                            // Videos get type "2" and JPG files type "1"; RAW entries are listed
                            // with no type, and any other extension is left out.
                            ent.setType("2");
                            if (ent.getPath().contains("MOVIE_VIEW")) {
                                videoviewlist.add(ent);
                            } else {
                                lockvideolist.add(ent);
                            }
                        } else if (fileName.endsWith(".JPG")) {
                            ent.setType("1");
                            imagelist.add(ent);
                        } else if (fileName.endsWith(".RAW")) {
                            gpslist.add(ent);
                        }
                    }
                    // 普通文件
                    else {
                        if (fileName.endsWith(".MOV") || fileName.endsWith(".AVI") || fileName.endsWith(".MP4")) {
                            ent.setType("2");
                            if (ent.getPath().contains("MOVIE_VIEW")) {
                                videoviewlist.add(ent);
                            } else {
                                videolist.add(ent);
                            }
                        } else if (fileName.endsWith(".JPG")) {
                            ent.setType("1");
                            imagelist.add(ent);
                        } else if (fileName.endsWith(".RAW")) {
                            gpslist.add(ent);
                        }
                    }
                }
            }
            // Each list is reversed from document order, so the last File element comes first.
            Collections.reverse(imagelist);
            Collections.reverse(videolist);
            Collections.reverse(videoviewlist);
            Collections.reverse(lockvideolist);
            Collections.reverse(gpslist);
            map.put("imageList", imagelist);
            map.put("videoList", videolist);
            map.put("lockList", lockvideolist);
            map.put("videoViewList", videoviewlist);
            map.put("gpslist", gpslist);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * Parses a one-file sample listing and discards the returned map.
     */
    public static void main(String[] args) {
        ParseXml parseXml = new ParseXml();
        String rawString =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<ALLFile>"
                    + "<File>"
                        + "<NAME>2015_0709_210955_001.MOV</NAME>"
                        + "<FPATH>A:\\CARDV\\MOVIE\\2015_0709_210955_001.MOV</FPATH>"
                        + "<SIZE>296304420</SIZE>"
                        + "<TIMECODE>1189718427</TIMECODE>"
                        + "<TIME>2015/07/09 21:12:54</TIME>"
                        + "<ATTR>32</ATTR>"
                    + "</File>"
                + "</ALLFile>";
        parseXml.readDownLoadFileFromXml(rawString);
    }

    /**
     * Each Status is stored under the most recent Cmd before it, and a Status before any Cmd goes
     * under -1. For example, Cmd 3001, Status 0, Cmd 2002, Status -1 gives {3001=0, 2002=-1}. A
     * repeated Cmd keeps its last Status.
     */
    public static Map<Integer, Integer> parse(String xml) {
        Map<Integer, Integer> out = new HashMap<>();
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            int cmd = -1;
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                String name = elm.getName();
                if (name.equals("Cmd")) {
                    cmd = Integer.parseInt(elm.getTextTrim());
                }
                if (name.equals("Status")) {
                    int status = Integer.parseInt(elm.getTextTrim());
                    out.put(cmd, status);
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * All three branches store the element name with its trimmed text, so the result maps each
     * direct child of the root to its text. A repeated name keeps its last value.
     */
    public static Map<String, String> parseToDict(String xml) {
        Map<String, String> out = new HashMap<>();
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                String name = elm.getName();
                if (name.equals("SSID")) {
                    out.put("SSID", elm.getTextTrim());
                } else if (name.equals("PASSPHRASE")) {
                    out.put("PASSPHRASE", elm.getTextTrim());
                } else {
                    out.put(name, elm.getTextTrim());
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return out;
    }
    
    /**
     * Each Item child of the root gives one model from its Cmd, its Name, and the Id and Index
     * texts of each Option under MenuList. Items with the same name replace each other. Cmd 2003
     * and 8104 are held back and stored after the loop, so they replace any regular item with the
     * same name.
     */
    public static Map<String, LuRTSPParamModel> parseBasicSetting(String xml) {
        Map<String, LuRTSPParamModel> out = new HashMap<>();
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            LuRTSPParamModel resModel = null;
            LuRTSPParamModel cardResModel = null;
            for (Iterator<Element> it = rootElt.elementIterator(); it.hasNext();) {
                Element elm = it.next();
                if (!elm.getName().equals("Item")) {
                    continue;
                }
                int cmd = 0;
                String name = null;
                // Ids and Index values are collected into separate lists; an Option missing either
                // one leaves the two lists out of step.
                List<String> ids = new ArrayList<>();
                List<String> values = new ArrayList<>();
                Iterator<Element> infosI = elm.elementIterator();
                while (infosI.hasNext()) {
                    Element e = infosI.next();
                    // getStringValue includes descendant text and is not trimmed, so surrounding
                    // whitespace in Cmd makes Integer.valueOf throw. The parse then stops,
                    // returning only the items stored so far.
                    String content = e.getStringValue();
                     if (e.getName().equals("Cmd")) {
                        cmd = Integer.valueOf(content);
                    } else if (e.getName().equals("Name")) {
                        name = content;
                    } else if (e.getName().equals("MenuList")) {
                        Iterator<Element> menuIt = e.elementIterator();
                        while (menuIt.hasNext()) {
                            Element option = menuIt.next();
                            if (!option.getName().equals("Option")) {
                                continue;
                            }
                            //add infos
                            Iterator<Element> optionEments = option.elementIterator();
                            while(optionEments.hasNext()) {
                                Element ee = optionEments.next();
                                String subContent = ee.getStringValue();
                                if (ee.getName().equals("Id")) {
                                    ids.add(subContent);
                                } else if (ee.getName().equals("Index")) {
                                    values.add(subContent);
                                } 
                            }
                        }
                    }
                }
                
                // The third argument gets the Index texts and the fourth the Id texts. An Item
                // without a Name is stored under a null key.
                LuRTSPParamModel model = new LuRTSPParamModel(cmd, name, values, ids);
                
                //2003和8104的项单独处理
                if (cmd == 2003) {
                    resModel = model;
                } else if (cmd == 8104) {
                    cardResModel = model;
                } else {
                    out.put(model.name, model);
                }
            }
            // Both are stored only when both exist with different names. A null name on resModel
            // throws here, and the catch then skips both, keeping the items stored so far.
            if ((resModel != null) && (cardResModel != null) && !resModel.name.equals(cardResModel.name)) {
                // 两个不一样用各自的名字
                out.put(resModel.name, resModel);
                out.put(cardResModel.name, cardResModel);
            } else {
                // 否则只保留一个，优先2003
                if (resModel != null) {
                    out.put(resModel.name, resModel);
                } else if (cardResModel != null) {
                    out.put(cardResModel.name, cardResModel);
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return out;
    }
    
    /**
     * 解析分辨率选项，生成命令2002的MOVIE_SIZE参数
     * @param xml
     * @return 没有选项时返回null
     */
    public static LuRTSPParamModel parseResCapacityXMLData(String xml) {
        // Collects the Index and Name texts of every Item child of the root into one list each.
        // The result is null when no Index is found or when an error occurs, because the model is
        // built only after the loop.
        LuRTSPParamModel model = null;
        try {
            Document doc = parseDocument(xml);
            Element rootElt = doc.getRootElement();
            List<String> ids = new ArrayList<>();
            List<String> values = new ArrayList<>();
            Iterator<Element> it = rootElt.elementIterator();
            while (it.hasNext()) {
                Element elm = it.next();
                if (!elm.getName().equals("Item")) {
                    continue;
                }
                Iterator<Element> infosI = elm.elementIterator();
                while (infosI.hasNext()) {
                    Element e = infosI.next();
                    String content = e.getStringValue();
                    if (e.getName().equals("Index")) {
                        ids.add(content);
                    } else if (e.getName().equals("Name")) {
                        values.add(content);
                    } 
                }
            }
            if (ids.size() > 0) {
                // As in parseBasicSetting, the third argument holds the Index texts; the Name
                // texts go into the fourth.
                model = new LuRTSPParamModel(2002, "MOVIE_SIZE", ids, values);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }
}
