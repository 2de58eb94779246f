package text.free.messenger.com.mymessengers.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import text.free.messenger.com.mymessengers.data.model.App;
import text.free.messenger.com.mymessengers.data.model.Config;
import text.free.messenger.com.mymessengers.interactor.SplashInteractor;

public class SplashPresenter extends Presenter<SplashPresenter.View> {
    private SplashInteractor splashInteractor;
    public SplashPresenter(SplashInteractor splashInteractor) {
        this.splashInteractor = splashInteractor;
    }

    /**
     * With isAppsStored true, the view hears back only after the stored apps load. There is no
     * observeOn here, so loadingSuccess runs on the thread the interactor emits on.
     */
    public void onGetConfig(boolean isAppsStored){
        splashInteractor.getConfig()
                .subscribe(config -> {
                    // A config without apps goes on with an empty list, so the splash screen still
                    // ends.
                    if (config.getApps() == null) config.setApps(new ArrayList<>());
                    if (!config.getApps().isEmpty()) Log.e("a", "Config: " + config.getApps().get(0).getName());
                    if (!isAppsStored) {
                        getView().loadingSuccess(config);
                    }
                    else
                        getAllApps(config);
                }, Throwable::printStackTrace);
    }

    public void getAllApps(Config config)  {

        splashInteractor.getAllApps()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<App>>() {
                    @Override
                    public void accept(@NonNull List<App> myApps) throws Exception {
                        Log.e("i", "Update UI");
                        if (myApps != null && myApps.size()>0) {
                            int currentDate = App.today();
                            // Reset the daily open counter when the day changed
                            for (App app  : myApps) {
                                if (app.getLastOpen() != currentDate) {
                                    app.setOpen(0);
                                    app.setLastOpen(currentDate);
                                }
                            }
                            getView().loadAppSuccess(myApps, config);
                        }
                    }
                });
    }

    public  interface View extends Presenter.View {
        void loadingSuccess(Config config);
        void loadAppSuccess(List<App> myApps, Config config);
    }
}
