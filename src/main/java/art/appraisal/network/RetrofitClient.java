package art.appraisal.network;

import art.appraisal.App;
import art.appraisal.utils.PrefUtils;

import b.ad;
import b.v;
import b.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private RetrofitClient() {
    }

    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private y buildClient() {


        v headerInterceptor = new v() {
            @Override
            public ad intercept(v.a_2 chain) throws IOException {
                String token = PrefUtils.getString(App.getInstance().getContext(),"token",null);
                return chain.a(chain.a().f()
                        .b("User-Agent")
                        .b("User-Agent", "cepingapp android v1.0")
                        .b("token",token == null ? "": token)
                        .b("Referer", "http://www.artapp.example/")
                        .b()).h().a();
            }
        };
        return new y.a_2()
                .a(headerInterceptor)
                .a(20, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .b(buildLoggingInterceptor())
                .b();
    }

    private b.b.a_2 buildLoggingInterceptor() {
        b.b.a_2 loggingInterceptor = new b.b.a_2();
        loggingInterceptor.a(b.b.a_2.a_3.BODY);
        return loggingInterceptor;
    }

    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.artapp.example/")
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
