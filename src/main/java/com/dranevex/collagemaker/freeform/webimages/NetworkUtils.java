/*
 * Provides two connectivity checks that return false instead of throwing, and log any failure. The
 * first asks the platform connectivity service for an active, connected network. The second tries
 * to open a TCP socket to a fixed host on port 80.
 */
package com.dranevex.collagemaker.freeform.webimages;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Socket;

public class NetworkUtils {
	public static final String TAG = NetworkUtils.class.getSimpleName();

	public static boolean isConnected(Context mContext){
		boolean connected = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null){     
				NetworkInfo ni=cm.getActiveNetworkInfo();
				if(ni!=null && ni.isConnected())
					connected=true;
			}

		}catch(Exception ex){
			Logger.writeLog(NetworkUtils.class, ex.getMessage());
		}

		return connected;
	}

	public static boolean connectionReachable(){
		Socket socket = null;
		boolean ret = false;
		try{
			// The Socket constructor connects at once, so reaching the next line means the
			// connection succeeded; a failure throws and ret stays false.
			socket = new Socket("google.com", 80);
			ret = socket.isConnected();
		}
		catch(Exception ex){
			Logger.writeLog(NetworkUtils.class, "Error connecting to server");
		}
		finally{
			// Closing in finally releases the socket whether or not the connection succeeded.
			try{
				if(socket!=null)
					socket.close();
			}
			catch(Exception ex)
			{
				Logger.writeLog(NetworkUtils.class, "Error closing connecting socket test");
			}
			Logger.writeLog(NetworkUtils.class, "Data connectivity change detected, ping test="+String.valueOf(ret));
		}

		return ret;
	}
}
