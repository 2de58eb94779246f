/*
 * Declares a single GET whose Observable emits the Config parsed from the JSON file at the fixed
 * path and query.
 */
package text.free.messenger.com.mymessengers.network.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import text.free.messenger.com.mymessengers.data.model.Config;

public interface RetrofitService {
    @GET("v0/b/config-bucket.example/o/mymessenger2.json?alt=media&token=YOUR_DOWNLOAD_TOKEN")
    Observable<Config> getConfig();
}
