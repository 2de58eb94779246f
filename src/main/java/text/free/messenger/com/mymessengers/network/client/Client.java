package text.free.messenger.com.mymessengers.network.client;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import text.free.messenger.com.mymessengers.network.retrofit.RetrofitService;

/**
 * Builds the RetrofitService for the config host. The system property baseUrl, when set, names
 * another host, such as a local server.
 */
public class Client {
    private static final String BASE_URL = "https://firebasestorage.googleapis.com/";

    public RetrofitService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("baseUrl", BASE_URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }
}
