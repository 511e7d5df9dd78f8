package art.appraisal;

import android.app.Application;
import android.content.Context;

/**
 * The application; RetrofitClient and DaoManager reach preferences and the database through it.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance() returns null until the Application has been created.
        instance = this;
    }
}
