/*
 * Builds four Retrofit instances once, in static initialisers, and hands out service proxies from
 * them through four factory methods. Each instance pairs one base URL with its own converter
 * setup: JSON and scalars for the catalog, the same plus empty-body handling for the base service,
 * no added converters for raw calls, and XML for the feed. All four instances share one
 * OkHttpClient and one lenient Gson.
 */
package ma.itroad.macnss.macnss.networking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class  RetrofitService {
    // Each base URL can be pointed elsewhere (e.g. at the local stand-in) by a system property.
     private static final String BASE_URL = System.getProperty("macnss.baseUrl", "https://portal.example/mobile/service/");
    private static final String FEED_URL = System.getProperty("macnss.feedUrl", "http://feed.example/");
    private static final String CATALOG_URL = System.getProperty("macnss.catalogUrl", "https://mobileapp.example/index.php/");
    /**
     * Shared by every Retrofit instance below, so they share its connection pool and settings.
     */
    private static OkHttpClient client = new OkHttpClient();


    /**
     * Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
     */
    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    /**
     * Scalars is registered before Gson, so String and primitive return types are read as raw text
     * and not parsed as JSON.
     */
    private static Retrofit catalogRetrofit = new Retrofit.Builder()
            .baseUrl(CATALOG_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build();

    /**
     * Retrofit tries converter factories in the order they were added, so the empty-body check
     * must come first to act before Scalars or Gson sees the body.
     */
    private static Retrofit baseRetrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(new NullOnEmptyConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build();

    /**
     * No converter factories are added, so only Retrofit's built-in converters apply, such as raw
     * ResponseBody and Void.
     */
    private static Retrofit converterRetrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .build();

    private static Retrofit feedRetrofit = new Retrofit.Builder()
            .baseUrl(FEED_URL)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
            .client(client)
            .build();

    /**
     * Each call builds a new proxy for the interface on the shared catalog instance; the other
     * factory methods below do the same on their own instances.
     */
    public static <S> S createCatalogService(Class<S> serviceClass) {
        return catalogRetrofit.create(serviceClass);
    }
    public static <S> S createBaseService(Class<S> serviceClass) {
        return baseRetrofit.create(serviceClass);
    }

    public static <S> S createFeedService(Class<S> serviceClass) {
        return feedRetrofit.create(serviceClass);
    }

    public static <S> S createConverterService(Class<S> serviceClass){
        return converterRetrofit.create(serviceClass);
    }

    // Returns null for empty response bodies instead of failing in the next converter
    public static class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // This is the converter that would have been chosen without this factory, usually
            // Scalars or Gson.
            final Converter<ResponseBody, ?> converter =
                    retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // A body of known zero length yields null; an unknown length (-1) still goes
                    // to the delegate.
                    if (value.contentLength() == 0) return null;
                    return converter.convert(value);
                }
            };
        }
    }

}
