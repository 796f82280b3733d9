/*
 * Wraps the camera's HTTP command interface: a set of static URL strings, each a base address plus
 * a query carrying a command code and an optional value, and static helpers that send such URLs
 * and return the reply. Most commands go through submitGetData, which returns the response body as
 * a String, or an empty string on any failure. The status, play-URL and settings helpers pass that
 * reply to ParseXml parsers. Other helpers send form POSTs, open raw response streams, issue HTTP
 * DELETE through Apache HttpClient, and decode a bitmap from a URL. Every URL field is computed
 * once, when the class loads, from CAMERA_HOST. The fields are not final, so assigning CAMERA_HOST
 * later leaves all of them unchanged.
 */
package com.solbetro.roprocam.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import x1.Studio.Xml.ParseXml;

/**
 * Has only static members and keeps no per-instance state, so callers use the class without
 * creating an instance.
 */
public class HttpUtils {
	private static URL url = null;
	/**
	 * The camera's address: the system property camera.host, 192.168.1.254 by default.
	 */
	public static String CAMERA_HOST = System.getProperty("camera.host", "192.168.1.254");
	public static String HTTP_URL = "http://" + CAMERA_HOST + "/";
	public static String RTSP_URL = "rtsp://" + CAMERA_HOST + "/xxxx.mov";
	/**
	 * submitGetData compares a URL to this exact string to choose its longer timeout, so a URL
	 * that adds anything to it gets the short timeout.
	 */
	public static String Captrue = HTTP_URL + "?custom=1&cmd=1001";// 拍照
	public static String RecordStart = HTTP_URL + "?custom=1&cmd=2001&par=1";// 录像开始
	public static String RecordStop = HTTP_URL + "?custom=1&cmd=2001&par=0";// 录像结束
	public static String AudioStart = HTTP_URL + "?custom=1&cmd=2007&par=0";// 录音开始
	public static String AudioStop = HTTP_URL + "?custom=1&cmd=2007&par=1";// 录音结束
	public static String GetRecordStatus = HTTP_URL + "?custom=1&cmd=2016";// 录像状态、时间
	public static String GetAudioStatus = HTTP_URL + "?custom=1&cmd=3014";// 录音状态、时间
	public static String ChangeModeCaptrue = HTTP_URL + "?custom=1&cmd=3001&par=0";// 切换到拍照
	public static String ChangeModeRecord = HTTP_URL + "?custom=1&cmd=3001&par=1";// 切换到录像
	public static String ChangeModeBackPlay = HTTP_URL
			+ "?custom=1&cmd=3001&par=2";// 切换到回放
	public static String PreviewStart = HTTP_URL + "?custom=1&cmd=2015&par=1";// 启动回显
	public static String PreviewStop = HTTP_URL + "?custom=1&cmd=2015&par=0";// 停止回显
	public static String FileList = HTTP_URL + "?custom=1&cmd=3015";// 以XML的形式返回SD卡的文件列表
	/**
	 * Unlike its neighbours, this holds only the query part, with no HTTP_URL prefix.
	 */
	public static String GetThumbnail = "?custom=1&cmd=4001";// 获取缩略图
	public static String GetVersion = HTTP_URL + "?custom=1&cmd=3012";// 获取版本
	/**
	 * GetAudioStatus, GetCurrentStatus and getStatus are all built from the same cmd 3014 query,
	 * so they send identical requests.
	 */
	public static String GetCurrentStatus = HTTP_URL + "?custom=1&cmd=3014";// 获取当前状态
	/**
	 * Fields ending in "par=" or "str=" are prefixes, and the value must be appended before
	 * sending. submitGetData sends the URL as given and encodes nothing.
	 */
	public static String SetRecordSize = HTTP_URL + "?custom=1&cmd=2002&par=";// 设置录像大小
	public static String SetCaptureSize = HTTP_URL + "?custom=1&cmd=1002&par=";// 设置拍照大小
	public static String SetCyclicRecord = HTTP_URL + "?custom=1&cmd=2003&par=";// 设置循环录像
	public static String SetLanguage = HTTP_URL + "?custom=1&cmd=3008&par=";// 设置语言
	public static String SetGSensor = HTTP_URL + "?custom=1&cmd=2011&par=";// 设置动态传感器

	public static String Format = HTTP_URL + "?custom=1&cmd=3010&par=1";// 格式化存储卡
	public static String SetDate = HTTP_URL + "?custom=1&cmd=3005&str=";// 设置日期
	public static String SetTime = HTTP_URL + "?custom=1&cmd=3006&str=";// 设置时间

	public static String getSDFiles = HTTP_URL + "?custom=1&cmd=3015";// 获取文件列表
	/**
	 * FileNameXXX marks where a file name goes. This string and the others below that contain it
	 * are complete only after that token is replaced.
	 */
	public static String getVideoFilesImage = HTTP_URL
			+ "FileNameXXX?custom=1&cmd=4001";// 获取视频缩略图
	public static String getImageFilesImage = HTTP_URL
			+ "FileNameXXX?custom=1&cmd=4001";// 获取图片缩略图
	public static String deleteOneFile = HTTP_URL
			+ "?custom=1&cmd=4003&str=FileNameXXX";// 删除一个文件

	public static String downLoadImageFile = HTTP_URL + "FileNameXXX";// 下载图片
	public static String downLoadVideoFile = HTTP_URL + "FileNameXXX";;// 下载视频
	public static String downLoadLockVideoFile = HTTP_URL + "FileNameXXX";;// 下载锁定视频
	public static String getRecordTime = HTTP_URL + "?custom=1&cmd=2016";// 获取录像时间
	public static String getBatteryLevel = HTTP_URL + "?custom=1&cmd=3019";// 获取电池电量
	public static String SetSSID = HTTP_URL + "?custom=1&cmd=3003&str=";// 修改 SSID名
	public static String SetPassword = HTTP_URL + "?custom=1&cmd=3004&str=";// 修改SSID密码
	public static String ReconnectWIFI = HTTP_URL + "?custom=1&cmd=3018";// 修改完名称，密码后，重启Wifi
	public static String getStatus = HTTP_URL + "?custom=1&cmd=3014";// 获设备的当前状态
	public static String setMotionDetectionON = HTTP_URL
			+ "?custom=1&cmd=2006&par=1";// 开启动态检测
	public static String setMotionDetectionOFF = HTTP_URL
			+ "?custom=1&cmd=2006&par=0";// 关闭动态检测
	public static String setYinpingON = HTTP_URL + "?custom=1&cmd=2007&par=0";// 开启音频
	public static String setYinpingOFF = HTTP_URL + "?custom=1&cmd=2007&par=1";// 关闭音频
	public static String setShuiYingON = HTTP_URL + "?custom=1&cmd=2008&par=1";// 开启水印
	public static String setShuiYingOFF = HTTP_URL + "?custom=1&cmd=2008&par=0";// 关闭水印
	public static String SetReset = HTTP_URL + "?custom=1&cmd=3011";// 恢复出厂设置
	public static String ShutUpScreen = HTTP_URL + "?custom=1&cmd=2015&par=0";// 关闭屏幕
	public static String StartUpScreen = HTTP_URL + "?custom=1&cmd=2015&par=1";// 开启屏幕
	public static String HiddenSSIDON = HTTP_URL + "?custom=1&cmd=3034&par=1";// 打开隐藏wifi功能
	public static String HiddenSSIDOFF = HTTP_URL + "?custom=1&cmd=3034&par=0";// 关闭隐藏wifi功能
	public static String getCurrVersion = HTTP_URL + "?custom=1&cmd=3012";// 获取当前版本
	public static String setTVType = HTTP_URL + "?custom=1&cmd=3009&par=";// 设置制式
																			// NTSC
																			// PAL
	public static String setFrequency = HTTP_URL + "?custom=1&cmd=3037&par=";// 设置频率
	public static String setStopCar = HTTP_URL + "?custom=1&cmd=3038&par=";// 设置停车模式
	public static String setGesener = HTTP_URL + "?custom=1&cmd=2011&par=";// 设置动态传感器
	public static String GetDeviceInvilible = HTTP_URL
			+ "?custom=1&cmd=3039";// 获取隐藏wifi状态
	public static String setExposure = HTTP_URL + "?custom=1&cmd=2005&par=";// 设置曝光度
	public static String setWDRON = HTTP_URL + "?custom=1&cmd=2004&par=1"; // 开启宽动态
	public static String setWDROFF = HTTP_URL + "?custom=1&cmd=2004&par=0"; // 关闭宽动态
	public static String getFreeCapacity = HTTP_URL
			+ "?custom=1&cmd=3017";// 获取剩余可用数据量
	public static String getTotalCapacity = HTTP_URL
			+ "?custom=1&cmd=3028";// 获取总容量
	public static String SynchronizeDate = HTTP_URL + "?custom=1&cmd=3005&str=";// 同步APP日期
	public static String SynchronizeTime = HTTP_URL + "?custom=1&cmd=3006&str=";// 同步APP时间
	public static String clyceRecodTime = HTTP_URL
			+ "?custom=1&cmd=2023";// 查询循环录像时间
	public static String getVideoSize = HTTP_URL
			+ "?custom=1&cmd=2021";// 查询录像模式
	public static String getImageSize = HTTP_URL
			+ "?custom=1&cmd=1006";// 查询拍照模式
	public static String HeartStack = HTTP_URL
			+ "?custom=1&cmd=3036&par=0";// 心跳包信息
	public static String oneKeyFile = HTTP_URL
			+ "?custom=1&cmd=3041";// 一键打包
	public static String fileConnectDownload = HTTP_URL
			+ "?custom=1&cmd=8002";
    public static String isOnRecord = HTTP_URL
			+ "?custom=1&cmd=2024";// 是否处于录像模式
    public static String isExtsSDCard = HTTP_URL + "?custom=1&cmd=3024";
    public static String doubleRecord = HTTP_URL
			+ "?custom=1&cmd=3028";
    public static String capture_Picture = HTTP_URL + "?custom=1&cmd=2017&par=1";

	public static String FWUPDATE = HTTP_URL
			+ "?custom=1&cmd=3013";// 固件升级
	/**
	 * These 85xx prefixes have the same form that setValueForCmd builds from a number, so for a
	 * given par either route produces the same URL.
	 */
	public static String SET_HUNTING_MODE = HTTP_URL +"?custom=1&cmd=8500&par="; 				//设置 狩猎与安全 模式
	public static String SET_VIDEO_LENGTH = HTTP_URL +"?custom=1&cmd=8501&par="; 				//设置 视频长度
	public static String SET_PHOTO_INTERVAL = HTTP_URL +"?custom=1&cmd=8502&par="; 				//设置 拍照时间间隔 photo_interval

	public static String SET_PHOTO_TIMELAPSE = HTTP_URL +"?custom=1&cmd=8503&par="; 				//设置 连拍 加拍模式
	public static String SET_CONTINUE_SHOT = HTTP_URL +"?custom=1&cmd=8504&par="; 				//设置 连拍 个数
	public static String SET_ISO = HTTP_URL +"?custom=1&cmd=8505&par="; 				//设置 ISO感光度
	public static String SET_PIR_SENSITIVITY = HTTP_URL +"?custom=1&cmd=8506&par="; 				//设置 PIR感应灵敏度

	// 推送功能的链接
	public static String TS_APPREGISTER = "http://203.0.113.10:8080/DgsServer/push/api/appUserRegister";
	/**
	 * Like TS_APPREGISTER above, these push-service URLs point to a fixed server and are not built
	 * from CAMERA_HOST.
	 */
	public static String TS_APPUPDATE = "http://203.0.113.10:8080/DgsServer/push/api/appUserUpdate";
	public static String TS_GETNEWESTVERSION = "http://203.0.113.10:8080/DgsServer/push/api/getNewestVersion";

	public static String getPlayUrlCmd = HTTP_URL + "?custom=1&cmd=2019";
	public static String getMovieSizeCmd = HTTP_URL + "?custom=1&cmd=3030";
	/**
	 * With str=all, getDeviceBasicParams uses this request to fetch every basic setting in one
	 * call.
	 */
	public static String getBasicParamCmd = HTTP_URL + "?custom=1&cmd=3031&str=all";



	/**
	 * Used as the log tag only by getbitmap.
	 */
	private static String Tag = "HttpUtils";

	/**
	 * Sends the record-status query once and prints whatever comes back; an empty reply means the
	 * request failed.
	 */
	public static void main(String[] args) {
		String reply = submitGetData(GetRecordStatus);
		System.out.println("-------------------connected--------:" + reply);
	}

	/**
	 * Builds the form body first, then POSTs it with a 5 s connect timeout; no read timeout is
	 * set. It returns the decoded body on HTTP 200, and an empty string on any other status or
	 * exception.
	 */
	public static String submitPostData(String strUrlPath,
			Map<String, String> params, String encode) {
		// getBytes() uses the platform default charset. The encode argument affects only the
		// URL-encoding of values and the Charset header.
		byte[] data = getRequestData(params, encode).toString().getBytes();
		try {
			URL url = new URL(strUrlPath);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Charset", encode);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			// getResponseCode sends the request with the bytes written so far and waits for the
			// status line.
			int response = httpURLConnection.getResponseCode();
			System.out.println(response + "..");
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				return dealResponseResult(inptStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Joins the entries as key=value pairs separated by '&', URL-encoding only the values. For
	 * example {"a":"x y"} with UTF-8 gives "a=x+y&", and the last step trims it to "a=x+y". Pairs
	 * come out in the map's own iteration order.
	 */
	public static StringBuffer getRequestData(Map<String, String> params,
			String encode) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			// Removes the trailing '&'. With an empty map the length is 0, so deleteCharAt(-1)
			// throws; the catch below then returns the empty buffer. A null map fails at
			// entrySet() and also yields an empty buffer.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}


	/**
	 * Returns the live body stream on HTTP 200, and null on any other status or exception. Reading
	 * and closing the stream is left to the caller. No timeouts are set, so the call waits for the
	 * platform defaults.
	 */
	public static InputStream getInptStream(String strUrlPath) {

			try {
				URL url = new URL(strUrlPath);
				Log.i("DownLoadFile", "URL_PATH:" + strUrlPath);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.getContentLength();
				int response = httpURLConnection.getResponseCode();
				System.out.println(response + "..");
				if (response == HttpURLConnection.HTTP_OK) {
					InputStream inptStream = httpURLConnection.getInputStream();
					 return inptStream;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		return null;
	}

	/**
	 * Follows the same steps as getInptStream, but logs the response code through Log instead of
	 * printing it.
	 */
	public static InputStream getInptStreamFW(String strUrlPath, Integer length) {

		try {
			URL url = new URL(strUrlPath);
			Log.i("DownLoadFile", "URL_PATH:" + strUrlPath);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			length = httpURLConnection.getContentLength();
			int response = httpURLConnection.getResponseCode();
			Log.i("DownLoadFile", "response:" + response);
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = httpURLConnection.getInputStream();
				return inptStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the status query and passes the raw reply, which is empty when the request failed, to
	 * ParseXml.parse.
	 */
	public static Map<Integer, Integer> getDeviceCurrentStatus(){
		String resultStr = HttpUtils.submitGetData(getStatus);
		return ParseXml.parse(resultStr);
	}

	public static Map<String,String> getDevicePlayUrl(){
		String resultStr = HttpUtils.submitGetData(getPlayUrlCmd);
		return ParseXml.parseToDict(resultStr);
	}

	/**
	 * Fetches every basic setting at once. If parsing yields no entries, for example because the
	 * camera did not answer, the local defaults from getLocalBasicParams are used instead.
	 */
	public static Map<String,LuRTSPParamModel> getDeviceBasicParams(){
		String resultStr = HttpUtils.submitGetData(getBasicParamCmd);
		Map<String, LuRTSPParamModel> basicParamDict = ParseXml.parseBasicSetting(resultStr);
		Log.d("HttpUtils","basicParamDict count "+basicParamDict.size());
		if(basicParamDict.size() == 0){
			//使用本地默认参数
			basicParamDict = getLocalBasicParams();
		}
		return basicParamDict;
    }
    //不可用时的本地默认参数
	public  static Map<String,LuRTSPParamModel> getLocalBasicParams(){
		// Builds nine models, each created by its factory with argument 1, and keys each by its
		// name. If two models report the same name, the later put replaces the earlier one.
		Map<String, LuRTSPParamModel> basicParamDict  = new HashMap<>();
		LuRTSPParamModel model = LuRTSPParamModel.localPhotoResModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localVideoResModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localRecordAudioModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localHuntingModeModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localVideoLengthModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localPhotoIntervalModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localPhotoTimelapseModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localISOModel(1);
		basicParamDict.put(model.name, model);
		model = LuRTSPParamModel.localPirSensitivityModel(1);
		basicParamDict.put(model.name, model);
		return  basicParamDict;

	}

	/**
	 * Sends the movie-size query and turns the reply into one model through
	 * ParseXml.parseResCapacityXMLData.
	 */
	public static LuRTSPParamModel getVideoResInfo(){
		String resultStr = HttpUtils.submitGetData(getMovieSizeCmd);
		return ParseXml.parseResCapacityXMLData(resultStr);
	}

	public static int setValueForCmd(int cmd,String par){
		String setURL = String.format("%s?custom=1&cmd=%d&par=%s", HTTP_URL, cmd, par);
		String resultStr = submitGetData(setURL);
		return new ParseXml().readStringXmlOut(resultStr);
	}

	/**
	 * Sends a plain GET and returns the body text on HTTP 200. On any other status or exception it
	 * returns "", and the empty result is logged.
	 */
	public static String submitGetData(String strUrlPath) {
		String str = "";
		HttpURLConnection httptConnection = null;
		try {
			Log.i("HTTPUtils", "submitGetData URL:" + strUrlPath);
			httptConnection = (HttpURLConnection) new URL(strUrlPath).openConnection();
			httptConnection.setRequestMethod("GET");
			// 设置超时和响应时间，拍照命令使用更长的超时
			if(strUrlPath.equals(Captrue)){
				httptConnection.setConnectTimeout(10 * 1000);
				httptConnection.setReadTimeout(10 * 1000);
			} else{
				httptConnection.setConnectTimeout(3 * 1000);
				httptConnection.setReadTimeout(3 * 1000);
			}
			// HttpStatus.SC_OK is 200, the same value as HttpURLConnection.HTTP_OK used elsewhere
			// in this class.
			if (httptConnection.getResponseCode() == HttpStatus.SC_OK) {
				InputStream inputStream = httptConnection.getInputStream();
				str = StreamUtils.streamToString(inputStream);
				Log.i("HTTPUtils", "result:" + str);
				return str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("HTTPUtils", "result:''");
		return str;
	}



	/**
	 * Uses a fresh Apache client for each call with a 2 s connection timeout; no read timeout is
	 * set here. The HttpGet is built outside the try, so a malformed URL throws to the caller
	 * instead of returning "". Shutting down the connection manager in finally releases the client
	 * whether the call succeeds or fails.
	 */
	public static String submitGetDataTimeOut(String strUrlPath) {
		HttpGet request = new HttpGet(strUrlPath);
		HttpParams params = request.getParams();
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return "";
	}
	/**
	 * Appends fileName directly to strUrlPath and sends an HTTP DELETE with a 6 s connect timeout.
	 * It returns the body on 200; otherwise it prints a failure message and returns "", which is
	 * also the result after any exception.
	 */
	public static String submitDelData(String strUrlPath,String fileName) {
	    DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 6000);
        try {  
            HttpDelete request =  new HttpDelete(strUrlPath +fileName);
            HttpResponse response = httpClient.execute(request);  
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
            	 String strResult = EntityUtils.toString(response.getEntity());
                return strResult;
            }else{  
                System.out.println("连接失败");
            }  
        } catch (Exception e) {  
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
		
		return "";
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. If an IOException occurs
	 * partway, the bytes already read are still decoded and returned, so the result is never null.
	 * Decoding uses the platform default charset, and the stream is left open.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData; 
	}

	/**
	 * Downloads and decodes an image with no status check. For an error status, getInputStream
	 * throws an IOException, and the method returns null. BitmapFactory.decodeStream also returns
	 * null when the bytes are not a decodable image.
	 */
	public static Bitmap getbitmap(String imageUri) {
		Log.v(Tag, "getbitmap:" + imageUri);
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.v(Tag, "image download finished." + imageUri);
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 获取当前NVT设备SSID
	 * @param cxt
	 * @return
	 */
	public static String getNVTDeviceSSID(Context cxt){
		// Returns a fixed name; cxt is not read.
		return "LTG-CAM";
	}



}
