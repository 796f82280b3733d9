/*
 * Keeps a TCP link to the camera and a heartbeat check running for as long as the service lives,
 * and reports both through broadcasts with action SOCKER_RCV. onCreate starts two loops. One
 * connects to HttpUtils.CAMERA_HOST on port 3333, broadcasts each chunk it reads as "RcvStr" and
 * connects again after a close or error. The other polls HttpUtils.HeartStack every 3 s once a
 * connect has set didConnectDevice. Both loops end when the static stop flag is set or onDestroy
 * clears running, and they share the public static isConnected and didConnectDevice flags.
 */
package com.solbetro.roprocam.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solbetro.roprocam.util.HttpUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import x1.Studio.Xml.ParseXml;

public class SocketService extends Service{
    public static final String SOCKER_ACTION = "com.jia.Socket.Control";
    /**
     * Action of each broadcast sent here: the "action" extra is "RcvStr" for socket data or
     * "HeartBeat" for a lost heartbeat, and "content" carries the text.
     */
    public static final String SOCKER_RCV = "com.jia.Socket.ReceiveStr";
    private static final String tag = "SocketService";
    /**
     * volatile because the receive thread assigns it while onDestroy closes it from the main
     * thread.
     */
    private volatile Socket clientSocket = null;
    private SocketReceiveThread socketReceiveThread = null;
    
    /**
     * True from a successful connect until the receive thread closes the socket or fails to
     * connect.
     */
    public static boolean isConnected = false;
    
    /**
     * When true, both loops leave at their next check, after the current read or sleep.
     */
    public static boolean stop = false;
    
    /**
     * While true, the heartbeat loop sends no request but still sleeps 3 s on each pass, so
     * polling resumes as soon as it is cleared.
     */
    public static boolean isHidden = false;
    
    /**
     * Set on each successful connect and cleared after four missed heartbeats; while false, no
     * heartbeat request is sent.
     */
    public static boolean didConnectDevice = false;
    
    /**
     * Cleared when this service is destroyed, which ends its own two worker loops.
     */
    private volatile boolean running = true;
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	   	Log.i(tag,"socket service created");
	   	// The workers are not kept in fields; they end only through the stop and running flags.
	   	new Thread(new SocketReceiveThread()).start();
	   	new Thread(new HeartStackThread()).start();
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		Log.i(tag, "socket service start");
		super.onStart(intent, startid);
	}

	@Override
	public void onDestroy() {
		Log.i(tag, "socket service destroy!");
		// Cleared before the socket is closed, so the receive loop does not connect again once it
		// wakes.
		running = false;
		try {
			// Closing the socket makes a blocked read in the receive thread throw, which sends
			// that loop to its sleep and its running check.
			if (clientSocket != null) clientSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	
	
	
	///每3秒請求一次，判斷鏈接是否現存
	private class HeartStackThread extends Thread{
		/**
		 * Heartbeat misses in a row; any non-empty reply sets it back to 0.
		 */
		int times = 0;
		@Override
		public void run() {
			while(!stop && running){
				if(!isHidden){
					if(didConnectDevice){
						// An empty string counts as a miss and any other reply as alive.
						String retrunValue = HttpUtils.submitGetDataTimeOut(HttpUtils.HeartStack);
						if ("".equals(retrunValue)) {
							Log.i(tag, "----------Not Connect--------------");
							times++;
						}
						else{
							Log.i(tag, "Heartbeat result value "+retrunValue);
							times = 0;
						}
						// Four misses in a row, about 12 s at one request every 3 s, clear
						// didConnectDevice and broadcast "disconnect", and the count starts again.
						// Polling then pauses until the receive thread connects again and sets the
						// flag.
						if (times == 4) {
							times = 0;
							didConnectDevice = false;
							Intent intent = new Intent(SOCKER_RCV);
				        	intent.putExtra("action", "HeartBeat");
							intent.putExtra("content", "disconnect");
				        	sendBroadcast(intent);
						}
					} else {
						// Before the first connect and after a reported disconnect, each pass only
						// logs and sleeps.
						Log.i(tag, "---------isConnected false--------------");
					}
				}
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.i(tag, "---------stop break--------------");
		}
	}
	
	/* 接收socket信息的线程 */
    private class SocketReceiveThread extends Thread {
        private InputStream mInputStream = null;
        private byte[] buf;
        private String str = null;

        @Override
        public void run() {
            Log.i(tag, "socket service - SocketReceiveThread::runing");
            // Socket of the current attempt; reads and closes go through s, while onDestroy
            // reaches the same socket through clientSocket.
            Socket s = null;
            while(!stop && running) {
            	try
                { 	
                    // The camera's address and port. A failed attempt is retried after the 500 ms
                    // sleep below.
                    s = clientSocket = new Socket(HttpUtils.CAMERA_HOST, 3333);//輸入ip和port
                    Log.i(tag, "socket service - SocketReceiveThread::Connect Success!");
                    // Only this path sets didConnectDevice back to true, which restarts heartbeat
                    // polling.
                    isConnected = true;
                    didConnectDevice = true;
                }
            	catch (UnknownHostException e){
            		Log.i(tag, "socket service - SocketReceiveThread::UnknownHostException!");
            		e.printStackTrace();
            		isConnected = false;
            	}
            	catch (IOException e1){
            		e1.printStackTrace();
            		isConnected = false;
            	}
            	// Only a connected socket enters the read loop; a failed connect falls through to
            	// the 500 ms sleep and tries again.
            	if(isConnected){
            		try {
            			while(true)
            			{
            				DataInputStream inputStream = new DataInputStream(s.getInputStream());
            				// read() blocks until data arrives; -1 means the camera closed the link.
            				byte[] buf =  new byte[4096];
            				// Up to 4096 bytes per read; TCP may split one message over several
            				// reads or join several into one, and each chunk is broadcast as it
            				// arrives.
            				int len = inputStream.read(buf);
            				if(len > 0)
            				{
            					// Decoded with the platform default charset.
            					str = new String(buf, 0, len);
            					Log.i(tag, "socket service - receive:" + str);
            					Intent intent = new Intent(SOCKER_RCV);
            					intent.putExtra("action", "RcvStr");
            					intent.putExtra("content", str);	
            					sendBroadcast(intent);
            					
            					ParseXml parseXml = new ParseXml();
            					// When the parser returns 3 or 6, the link is closed here and the
            					// thread waits 2 s, plus the 500 ms below, before connecting
            					// again.
            					int result = parseXml.readStringXmlOut(str);
                            	if(result == 3 || result == 6){
                            		inputStream.close();
                            		s.close();
                            		isConnected = false;
                            		try {
    									sleep(2000);
    								} catch (InterruptedException e) {
    									e.printStackTrace();
    								}
                            		break;
                            	}
            				}
            				else
            				{
            					// A read that returns -1 ends the link; the outer loop then
            					// connects again.
            					Log.i(tag, "bbbbbbreak");
            					s.close();
            					isConnected = false;
            					break;
            				}
            			}
            		} catch (Exception e) {
                    	// Any read error lands here. The socket is closed, then the outer loop
                    	// sleeps 500 ms and connects again.
                    	Log.i(tag, "socket service -:" + e.getMessage());
                    	try {
                    		s.close();
                    	} catch (IOException e2) {
                    		e2.printStackTrace();
                    	}
                    }
            	}
            	try {
					// Pause between connection attempts, so an absent camera is retried at most
					// about twice a second.
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            Log.i(tag, "socket service - \ufffd\u02f3\ufffd");
        }
    }
}
