/*
 * Sets up the shared OkGo HTTP client once when the application starts: onCreate runs the
 * superclass setup and then initHttp. initHttp builds an OkHttpClient with body-level logging
 * tagged by a string resource, 60-second read, write and connect timeouts and a database-backed
 * cookie jar. It then installs that client into the OkGo singleton with caching off, three retries
 * and an empty common parameter set.
 */
package com.cydaren.utils;

import androidx.multidex.MultiDexApplication;

import com.cydaren.team.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate so that this application object is initialised before initHttp
		// uses it as a Context for getString and DBCookieStore.
		initHttp();
	}


	private void initHttp(){

		HttpParams commonParams = new HttpParams();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(getString(R.string.ok_go));
		loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
		loggingInterceptor.setColorLevel(Level.INFO);
		builder.addInterceptor(loggingInterceptor);
		// 60000 ms is a 60-second limit, and the same value is used for reading, writing and
		// connecting.
		builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
		
		OkGo.getInstance()
		.init(this)
		.setOkHttpClient(builder.build())
		.setCacheMode(CacheMode.NO_CACHE)
		.setCacheTime(-1L)
		.setRetryCount(3)
		.addCommonParams(commonParams);
	}

}
