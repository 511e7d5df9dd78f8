/*
 * Holds the app's single Retrofit instance, created on the first getInstance through the holder
 * idiom. Its OkHttp client adds headers to every request: it replaces User-Agent, and adds the
 * saved token (empty if none) and a Referer. Connect and read time out after 20 seconds, and
 * bodies are logged only in debuggable builds. The base URL comes from the "base_url" preference
 * read once at construction, so later changes to that preference do not affect this instance.
 */
package art.appraisal.network;

import android.content.pm.ApplicationInfo;

import art.appraisal.App;
import art.appraisal.utils.PrefUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private RetrofitClient() {
    }

    /**
     * The JVM initialises this holder on first access, which gives lazy, thread-safe creation.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OkHttpClient buildClient() {


        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Read on every request, so a token saved after login applies at once.
                String token = PrefUtils.getString(App.getInstance().getContext(),"token",null);
                // User-Agent is removed before it is added, so only one value is sent.
                return chain.proceed(chain.request().newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", "cepingapp android v1.0")
                        .addHeader("token",token == null ? "": token)
                        .addHeader("Referer", "http://www.artapp.example/")
                        .build()).newBuilder().build();
            }
        };
        return new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(buildLoggingInterceptor())
                .build();
    }

    private HttpLoggingInterceptor buildLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The token header and the login password in the URL are logged by a debuggable build only.
        boolean debuggable = (App.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * This field is set when the private constructor runs, so App's context must be ready by the
     * first getInstance.
     */
    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(PrefUtils.getString(App.getInstance().getContext(), "base_url", "https://www.artapp.example/"))
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
