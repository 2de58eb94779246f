/*
 * Exposes the network client and the database as RxJava sources for the splash screen. getConfig
 * makes the request on the io scheduler and emits on the main thread, so a subscriber can touch
 * views. getAllApps queries on io but sets no observe scheduler, so its list arrives on an io
 * thread.
 */
package text.free.messenger.com.mymessengers.interactor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import text.free.messenger.com.mymessengers.data.db.DatabaseHandler;
import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.data.model.Config;
import text.free.messenger.com.mymessengers.network.client.Client;

/**
 * The splash screen's data: the remote config, delivered on the main thread, and the stored apps.
 */
public class SplashInteractor {
    private final Client client;
    private final DatabaseHandler db;

    public SplashInteractor(Client client, DatabaseHandler db) {
        this.client = client;
        this.db = db;
    }

    public Observable<Config> getConfig() {
        return client.getService().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<App>> getAllApps() {
        return Observable.fromCallable(db::getAllApps).subscribeOn(Schedulers.io());
    }
}
