/*
 * Fetches a promotion list from a server on a background thread and downloads the image of the
 * first listed app that is not installed on the device. Each line of the list has the form
 * "id,package,imagePath". promoReady becomes true only when PromoDownloader's onLoaded delivers
 * the bitmap, so callers check isReady before reading getPromoImage and getPromoPackage.
 */
package com.jaltanix.TamilCrossword;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

public class PromoLoader
{
	// The promo server, set by the JVM system property promo.host.
	private String promoHost = System.getProperty("promo.host", "https://www.gamestudio.example/");
	/**
	 * Built once, when the object is created, from the promoHost value read at that time.
	 */
	private String promoUrl = promoHost + "games/promo.txt";
	private String promoId = "";	
	private String promoPackage = "";
	private String promoImagePath = "";
	private boolean promoReady = false;
	private Bitmap promoImage;
	private Context context;
		
	// ask the package manager whether the given package is installed
	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
	        // that is mapped to false.
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	public PromoLoader(Context context)
	{
		this.context = context;
		promoReady = false;		
	}
	
	public boolean isReady() 
	{
		return promoReady;
	}
	
	public String getPromoPackage() 
	{
		return promoPackage;
	}
	
	public Bitmap getPromoImage() 
	{
		return promoImage;
	}
	
	public void loadPromo()
	{
		try
		{
			Thread thread = new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{			
					String line;
					if (isNetworkAvailable())
					{
						// The reader, and the network stream under it, close on every way out.
						try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(promoUrl).openStream())))
						{
							while ((line = reader.readLine()) != null)
							{
								StringTokenizer st = new StringTokenizer(line, ",");
								// A line with fewer than two comma-separated fields makes
								// nextToken throw, and the catch below then ends the scan.
								promoId = st.nextToken();
								promoPackage = st.nextToken(); 
								// Lines for installed packages are skipped without reading their
								// image field, so the first uninstalled package wins.
								if (!isPackageInstalled(promoPackage))
								{
									promoImagePath = st.nextToken();
									PromoDownloader promoDownloader = new PromoDownloader(new PromoDownloader.DownloadListener(){
										@Override
										public void onProgress(int value)
										{
										}
										
										@Override
										public void onLoaded(Bitmap bitmap)
										{
											promoImage = bitmap;
											promoReady = true;
										}
										
										@Override
										public void onError(PromoDownloader.DownloadError error)
										{
											promoReady = false;
										}
										
									});
									// The image path is relative to promoHost, and the break
									// leaves the loop once one download has started.
									promoDownloader.download(promoHost + promoImagePath, false);
									break;
								}
							}
							// Returning here skips the reset below, so a download still in
							// progress decides promoReady through its callbacks.
							return;
						} 
						catch (Exception e)
						{
							// fall through and mark the promo as unavailable
						}						
					}	
					promoReady = false;
				}
			});
			
			// loadPromo returns at once, and the results arrive later on the worker and downloader
			// threads.
			thread.start();
		}
		catch (Exception ex)
	    {
			promoReady = false;		
	    }
	}
	
	public boolean isNetworkAvailable() 
	{
		ConnectivityManager mgr =
			    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// WiFi
		NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as not connected. Wi-Fi is tried first, then mobile, then the
		// active network, and any connected one is enough.
		if (wifi != null && wifi.isConnected())
			return true;

		// Mobile
		NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isConnected())
			return true;
		
		NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
