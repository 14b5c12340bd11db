package com.cydaren.utils;

import androidx.multidex.MultiDexApplication;

import com.b.a.e.a.b_2;
import com.cydaren.team.R;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * Multidex base class, so the app can start when its code exceeds the single dex method limit.
 */
public class BaseApplication extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		// Framework setup must finish before the HTTP client is configured.
		super.onCreate();
		initHttp();
	}


	private void initHttp(){

		com.b.a.j.c commonParams = new com.b.a.j.c();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		
		com.b.a.i.a_2 loggingInterceptor = new com.b.a.i.a_2(getString(R.string.ok_go));
		loggingInterceptor.a(com.b.a.i.a_2.a_3.BODY);
		loggingInterceptor.a(Level.INFO);
		builder.addInterceptor(loggingInterceptor);
		// Each of these three timeouts is 60000 ms, i.e. 60 seconds.
		builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
		builder.cookieJar(new com.b.a.e.a_2(new b_2(this)));
		
		com.b.a.b_2.a()
		.a(this)
		.a(builder.build())
		.a(com.b.a.b.b_2.NO_CACHE)
		.a(-1L)
		.a(3)
		.a(commonParams);
	}

}
