/*
 * Converts between Java objects and JSON text or streams through one shared Jackson ObjectMapper
 * set to ignore unknown properties. Every method reaches the mapper through getMapper(), which
 * builds the mapper and its TypeFactory on the first call. The collection and array readers read
 * the factory field directly, so they rely on getMapper() running earlier in the same expression.
 * All readers but one catch IOException, log it through Logger at error level and return null. A
 * null result can therefore mean a parse failure or a JSON null. The InputStream toCollection
 * overload lets exceptions reach the caller instead.
 */
package apputils.library.utility;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public class Json {

    private static final String TAG = Json.class.getSimpleName();
    /**
     * Shared by every call and only assigned inside the synchronized getMapper().
     */
    private static ObjectMapper mapper;
    /**
     * Read directly by toCollection and toArray, so it must be set before they use it.
     */
    private static TypeFactory factory;

    private Json() {

    }

    /*
    * Evitamos problemas de multiples instancias de ObjectMapper llamando
    * getMapper() de cualquiera de las siguientes funciones.
    * */
    public static synchronized ObjectMapper getMapper() {
        // The mapper and factory are created lazily on first use, once for all threads. factory
        // stays null until getMapper() has run once.
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Without this, a JSON property with no matching field would make reading fail, and
            // the methods below would return null.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            factory = mapper.getTypeFactory();
        }
        return mapper;
    }

    public static String fromObject(Object src) {
        try {
            // Returns null instead of throwing when serialization fails, so callers must check the
            // result.
            return getMapper().writeValueAsString(src);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing to json", e);
            return null;
        }
    }

    /*
    * Deserialize un entityStream
    * */
    public static <T> T toObject(InputStream entityStream, Class<T> resultClass) {
        try {
            return getMapper().readValue(entityStream, resultClass);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    //Deserializa con un tipo generico: resultClass con paramClass como parametro de tipo.
    public static <T> T toGenericObject(String src, Class<T> resultClass, Class paramClass) {
        try {
            // Binds paramClass as the type argument of resultClass, e.g. Wrapper.class with
            // Item.class reads as Wrapper<Item>.
            JavaType genericType = getMapper().getTypeFactory().constructParametrizedType(resultClass, resultClass, paramClass);
            // The cast is unchecked, so if T does not match the built type, the ClassCastException
            // surfaces at the caller's assignment, not here.
            return (T) getMapper().readValue(src, genericType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    //Deserializa con un tipo generico, usando ArrayList con paramClass como parametro de tipo.
    public static <T> T toGenericCollection(String src, Class<T> resultClass, Class paramClass) {
        try {
            JavaType genericType = getMapper().getTypeFactory().constructParametrizedType(resultClass, ArrayList.class, paramClass);

            // Unchecked cast, as in toGenericObject.
            return (T) getMapper().readValue(src, genericType);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    public static <T> T toObject(String src, Class<T> resultClass) {
        try {
            return getMapper().readValue(src, resultClass);
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    /*
    * Deserializa a una coleccion de tipo collectionClass con elementos de tipo elementsClass.
    * */
    public static <T> T toCollection(String src, Class<? extends Collection> collectionClass,
                                     Class elementsClass) {
        try {
            // getMapper() is evaluated before its argument, so factory is already set when
            // constructCollectionType runs. For example, ArrayList.class with Item.class reads a
            // JSON array into an ArrayList<Item>.
            return getMapper().readValue(src, factory.constructCollectionType(collectionClass, elementsClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    public static <T> T toCollection(JsonParser entityStream, Class<? extends Collection> collectionClass,
                                     Class elementsClass) {
        try {
            return getMapper().readValue(entityStream, factory.constructCollectionType(collectionClass, elementsClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    /**
     * Unlike the other readers, parse and I/O failures propagate to the caller instead of
     * returning null.
     */
    public static <T> T toCollection(InputStream entityStream, Class<? extends Collection> collectionClass, Class elementsClass) throws Exception {
        return getMapper().readValue(entityStream, factory.constructCollectionType(collectionClass, elementsClass));
    }

    public static <T> T toArray(String src, Class elementsClass) {
        try {
            // Produces a Java array of elementsClass, e.g. Item.class gives Item[], so T must be
            // that array type.
            return getMapper().readValue(src, factory.constructArrayType(elementsClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

    public static <T> T toArray(InputStream entityStream, Class elementsClass) {
        try {
            return getMapper().readValue(entityStream, factory.constructArrayType(elementsClass));
        } catch (IOException e) {
            Logger.e(TAG, "IOException parsing from json", e);
            return null;
        }
    }

}
