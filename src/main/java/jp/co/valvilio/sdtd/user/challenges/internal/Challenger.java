package jp.co.valvilio.sdtd.user.challenges.internal;

import android.net.TrafficStats;

import androidx.annotation.NonNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.net.SocketFactory;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Request;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;
import jp.co.valvilio.sdtd.user.challenges.internal.get.parameters.ProofOfWorkParams;

import lombok.Generated;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Creates a Retrofit API that retrieves proof of work parameters and sends a challenge to a backend.
 */
public final class Challenger {

    @SuppressFBWarnings(justification = "generated code")
    @Generated
    private Challenger() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /** Creates a Retrofit API that retrieves proof of work parameters and sends a challenge to a backend. */
    public static Api create(@NonNull String baseUrl) {
        SocketFactory defaultSocketFactory = SocketFactory.getDefault();
        SocketFactory socketFactory = new SocketFactory() {
            @Override public Socket createSocket() throws IOException {
                return taggedSocket(defaultSocketFactory.createSocket());
            }

            @Override public Socket createSocket(String host, int port) throws IOException {
                return taggedSocket(defaultSocketFactory.createSocket(host, port));
            }

            @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return taggedSocket(defaultSocketFactory.createSocket(host, port, localHost, localPort));
            }

            @Override public Socket createSocket(InetAddress host, int port) throws IOException {
                return taggedSocket(defaultSocketFactory.createSocket(host, port));
            }

            @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                return taggedSocket(defaultSocketFactory.createSocket(address, port, localAddress, localPort));
            }

            private Socket taggedSocket(@NonNull Socket socket) {
                // Tag the socket with the thread stats tag for traffic statistics.
                TrafficStats.setThreadStatsTag(42);
                try {
                    TrafficStats.tagSocket(socket);
                } catch (SocketException ignored) {
                    // Failures to tag the socket are ignored.
                }
                return socket;
            }
        };

        return create(new OkHttpClient.Builder()
                .socketFactory(socketFactory)
                .build(), baseUrl);
    }

    private static Api create(@NonNull Call.Factory client, @NonNull String baseUrl) {
        Moshi moshi = new Moshi.Builder().add(RequiredJsonAdapter.FACTORY).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(client)
                .addConverterFactory(new EnvelopeConverter())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(Api.class);
    }

    /** Retrofit API used for proof of work challenges. */
    public interface Api {
        /**
         * Get the proof of work parameters that clients need to submit a successful challenge.
         *
         * @param publicKey The value sent as the {@code cid} query parameter.
         */
        @GET("m?mtype=0")
        retrofit2.Call<ProofOfWorkParams> proofOfWorkParams(@Query("cid") @NonNull String publicKey);

        /**
         * Submit a solved challenge.
         *
         * @param request The details about this specific solution and the proof of work.
         * @return The challenge response.
         */
        @POST("c")
        retrofit2.Call<Response> challenge(@Body @NonNull Request request);
    }

    /** Converts from an enveloped response body to the underlying object. */
    static class EnvelopeConverter extends Converter.Factory {
        private static class Envelope<T> {
            @Required
            T result;
        }

        private EnvelopeConverter() {}

        @Nullable @Override public Converter<ResponseBody, ?> responseBodyConverter(
                Type type,
                Annotation[] annotations,
                Retrofit retrofit) {
            // Convert to an envelope for the result type and return the contents of that envelope.
            if (!(type instanceof Class)) {
                return null;
            }
            Class<?> rawType = (Class<?>) type;
            if (!rawType.isAnnotationPresent(Enveloped.class)) {
                return null;
            }
            Type envelopeType = Types.newParameterizedTypeWithOwner(
                    EnvelopeConverter.class,
                    Envelope.class,
                    type);
            Converter<ResponseBody, Envelope> converter = retrofit.nextResponseBodyConverter(this, envelopeType, annotations);
            return (Converter<ResponseBody, Object>) responseBody -> converter.convert(responseBody).result;
        }
    }

    /** Adapts any object with fields annotated with {@link Required} to fail when those fields are missing. */
    private static class RequiredJsonAdapter extends JsonAdapter<Object> {
        private static final Factory FACTORY = new Factory() {
            @Nullable @Override public JsonAdapter<?> create(
                    @NonNull Type type,
                    @NonNull Set<? extends Annotation> annotations,
                    @NonNull Moshi moshi) {
                Field[] fields = Types.getRawType(type).getDeclaredFields();
                List<Field> requiredFields = new ArrayList<>();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getType().isPrimitive()) {
                        continue;
                    }
                    if (field.isAnnotationPresent(Required.class)) {
                        requiredFields.add(field);
                    }
                }
                if (requiredFields.isEmpty()) {
                    return null;
                }
                JsonAdapter<Object> delegate = moshi.nextAdapter(this, type, annotations);
                return new RequiredJsonAdapter(delegate, requiredFields);
            }
        };

        private final JsonAdapter<Object> delegate;
        private final List<Field> requiredFields;

        RequiredJsonAdapter(JsonAdapter<Object> delegate, List<Field> requiredFields) {
            this.delegate = delegate;
            this.requiredFields = requiredFields;
        }

        @Nullable @Override public Object fromJson(@NonNull JsonReader reader) throws IOException {
            Object instance = delegate.fromJson(reader);
            if (instance != null) {
                checkRequiredFields(instance, reader.getPath());
            }
            return instance;
        }

        @Override public void toJson(@NonNull JsonWriter writer, @Nullable Object value) throws IOException {
            if (value != null) {
                checkRequiredFields(value, writer.getPath());
            }
            delegate.toJson(writer, value);
        }

        private void checkRequiredFields(@NonNull Object instance, @NonNull String jsonPath) {
            for (Field field : requiredFields) {
                try {
                    if (field.get(instance) == null) {
                        throw new JsonDataException("Required field is null: " + jsonPath + "." + field.getName());
                    }
                } catch (IllegalAccessException e) {
                    // There is no way this can happen because we already call #setAccessible
                    throw new AssertionError(e);
                }
            }
        }
    }
}
