/*
 * Builds Retrofit services on one shared static Retrofit, which is made on first use. It is
 * rebuilt whenever the base URL read from the system property differs from the URL it was built
 * on. Each model instance creates its service once and keeps it.
 */
package vellanix.ezcx.net.apublic.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vellanix.ezcx.net.apublic.model.api.ApiDefine;

/**
 * Model base: builds the Retrofit service S on the API base URL. The system property
 * "api.base.url" replaces ApiDefine.HOST_BASE_URL, e.g. to reach a server on this machine.
 */
public abstract class BaseModel<S, M> {
    private static Retrofit retrofit;
    private S service;

    protected abstract Class<S> getServiceClass();

    public static String baseUrl() {
        return System.getProperty("api.base.url", ApiDefine.HOST_BASE_URL);
    }

    private static synchronized Retrofit retrofit() {
        String url = baseUrl();
        // Comparing the URLs lets a changed "api.base.url" take effect for services created from
        // then on. Services that already exist keep the Retrofit they were made with.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public synchronized S getService() {
        if (service == null) {
            // Both methods are synchronized, one on the class and one on the instance, so two
            // threads cannot build two Retrofits or two services at once.
            service = retrofit().create(getServiceClass());
        }
        return service;
    }
}
